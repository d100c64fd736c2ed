/*
 * Gives a glow's opacity, fading in over 5 age units and out over the last 14, and its size, which
 * swells from 0.55 to 1.0 at mid-life and shrinks back.
 */
package com.welrera.blessing;

public final class GoldGlowMotion {
    private GoldGlowMotion() {
    }

    public static float alpha(float age, float lifetime) {
        float in = Math.max(0.0f, Math.min(1.0f, age / 5.0f));
        float out = Math.max(0.0f, Math.min(1.0f, (lifetime - age) / 14.0f));
        return Math.min(in, out);
    }

    public static float size(float age, float lifetime) {
        float phase = Math.max(0.0f, Math.min(1.0f, age / lifetime));
        return 0.55f + 0.45f * (float) Math.sin(phase * Math.PI);
    }
}
