// Stand-in for the Firebase Realtime Database SDK: a path in FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.regex.Pattern;

public class DatabaseReference {
    private static final Pattern INVALID = Pattern.compile("[.#$\\[\\]]");
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        if (key == null || key.isEmpty() || INVALID.matcher(key).find()) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    public void setValue(Object value) {
        // Kept in memory only; the real SDK also syncs it to the server.
        database.values.put(path, value);
    }

    // Test-facing read (the app never reads): the value stored at this path, or null.
    public Object getValue() {
        return database.values.get(path);
    }
}
