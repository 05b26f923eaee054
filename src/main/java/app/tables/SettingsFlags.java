/*
 * Holds shared static settings that any caller reads and writes directly; every field starts at
 * zero or false.
 */
package app.tables;

public class SettingsFlags {

    public static float scaleX;
    public static float scaleY;
    public static boolean enabled;
    public static boolean visible;
    public static boolean locked;
    public static boolean paused;
    public static boolean muted;
    public static int level;
    public static long duration;
    public static int count;
}
