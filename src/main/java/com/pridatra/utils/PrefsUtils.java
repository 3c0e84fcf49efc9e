/*
 * saveObject replaces any earlier file for the key, and readObject returns whatever was stored,
 * leaving the caller to cast it.
 */
package com.pridatra.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java-serialized objects, one file per key under filesDir. */
public class PrefsUtils {
    public static void saveObject(Context context, String key, Object object) throws IOException {
        // Every object in the graph must be Serializable, or writeObject throws
        // NotSerializableException.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
        }
    }

    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        // A key that was never saved throws FileNotFoundException.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)))) {
            return in.readObject();
        }
    }
}
