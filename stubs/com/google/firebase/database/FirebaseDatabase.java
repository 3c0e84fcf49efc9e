// Stand-in for the Firebase Realtime Database SDK: an in-memory tree, each value kept under its full path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /**
     * Flat by full path: unlike the real tree, parents hold no children.
     */
    final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
