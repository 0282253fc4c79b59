/*
 * Virtual screen size in world units, a vertical centre shift, and the cap on frame delta in
 * seconds; BadGame overwrites height at startup.
 */
package ru.drabevia.common;

public class Configuration {
    public static float width = 480;
    public static float height = 800;

    public static float center_offset_y = -60;

    public final static float max_delta = 0.03333f;
}
