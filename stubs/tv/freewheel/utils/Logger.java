// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.utils;

public class Logger {
    public static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
