/*
 * Wraps android.util.Log with varargs messages. Each level method concatenates its parts through
 * join, and makeLogTag uses a class's simple name as the tag.
 */
package ru.fenvodex.batrack.util;

import android.util.Log;

/**
 * Writes to {@link Log}; the message is the given parts joined together.
 */
public class LogHelper {

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void e(String tag, Throwable t, Object... parts) {
        Log.e(tag, join(parts), t);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // Each part goes through StringBuilder.append, so a null part is written as "null", and a
        // call with no parts logs an empty message.
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
