package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MathHelper (intermediary class_3532): small numeric helpers. */
public final class class_3532 {
    /** clamp(int). */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp(float). */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** sqrt(float). */
    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    /** ceil(float). */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    /** floor(double). */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** lerp(double). */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp(float). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** hsvToRgb(hue, saturation, value): packed RGB. */
    public static int method_15369(float hue, float saturation, float value) {
        int i = (int) (hue * 6.0f) % 6;
        float f = hue * 6.0f - (float) Math.floor(hue * 6.0f);
        float p = value * (1.0f - saturation);
        float q = value * (1.0f - f * saturation);
        float t = value * (1.0f - (1.0f - f) * saturation);
        float r, g, b;
        switch (i) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            // This default arm covers i = 5, and also any negative i that a negative hue gives.
            // Minecraft instead has a separate case for 5 and throws on any other value.
            default -> { r = value; g = p; b = q; }
        }
        return method_15340((int) (r * 255.0f), 0, 255) << 16 | method_15340((int) (g * 255.0f), 0, 255) << 8
                | method_15340((int) (b * 255.0f), 0, 255);
    }
}
