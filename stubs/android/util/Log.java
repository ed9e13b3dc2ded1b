/*
 * Plain stand-in for Android's android.util.Log, whose one caller here is
 * valledor.framework.jni.SAF_Jni. Messages go to System.err.
 */
package android.util;

public final class Log {

    private Log() {
    }

    public static int e(String tag, String msg) {
        String line = "E/" + tag + ": " + msg;
        System.err.println(line);
        return line.length();
    }
}
