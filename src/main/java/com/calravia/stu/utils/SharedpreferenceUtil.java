/*
 * Stores values in one private preferences file, "stu_share_data". saveData chooses the typed put
 * from the runtime type of data, and getData chooses the typed get from the type of defValue, so a
 * key must be read with a default of the same type it was written with. Objects are
 * Java-serialized, Base64-encoded into a string by saveObj2Sp and decoded by queryObj2Sp. Writes
 * use apply, so they are queued rather than finished on return.
 */
package com.calravia.stu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The tutoring part's preferences: plain values by their own type, objects serialized.
 */
public class SharedpreferenceUtil {
    private static final String FILE_NAME = "stu_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else {
            // Any other type is stored as its toString text, so a Double 2.5 becomes the string
            // "2.5" and can only be read back as a String.
            editor.putString(key, data == null ? null : data.toString());
        }
        editor.apply();
    }

    /** The stored value, of the type of defValue. */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any defValue that is not Integer, Boolean, Long or Float must be a String or null, or
        // this cast throws ClassCastException.
        return sp.getString(key, (String) defValue);
    }

    public static void saveObj2Sp(Context context, String key, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the ObjectOutputStream's buffer, so toByteArray below holds the
            // complete serialized object.
            oos.close();
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object saved under key, or null. */
    public static Object queryObj2Sp(Context context, String key) {
        // A missing key yields "", so an absent key and an empty stored string both return null.
        String value = sp(context).getString(key, "");
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
