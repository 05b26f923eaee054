/*
 * Global mutable settings held as static fields: a float speed and a mute flag.
 */
package app.tables;

public class GameSettings {
    public static float speed;
    public static boolean muted;
}
