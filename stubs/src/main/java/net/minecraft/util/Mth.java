// Stand-in for Minecraft 1.21.1 (not served here): math helpers.
package net.minecraft.util;

public class Mth {
    public static int floor(double value) { return (int) Math.floor(value); }
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static int hsvToRgb(float hue, float saturation, float value) {
        float f = hue * 6.0F - (int) (hue * 6.0F);
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float[] rgb = switch ((int) (hue * 6.0F) % 6) {
            case 0 -> new float[] {value, t, p};
            case 1 -> new float[] {q, value, p};
            case 2 -> new float[] {p, value, t};
            case 3 -> new float[] {p, q, value};
            case 4 -> new float[] {t, p, value};
            case 5 -> new float[] {value, p, q};
            default -> throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", " + saturation + ", " + value);
        };
        return clamp((int) (rgb[0] * 255), 0, 255) << 16 | clamp((int) (rgb[1] * 255), 0, 255) << 8 | clamp((int) (rgb[2] * 255), 0, 255);
    }
}
