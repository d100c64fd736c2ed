/*
 * Computes the kneeling pose over the prayer as pure functions of elapsed ticks. A smoothstep
 * weight, easing in over the first 20 ticks and out over the last 20, scales the thigh, knee and
 * lowering values. crossTime gives the ticks since lowering ended, capped at 120.
 */
package com.welrera.prayer;

public final class KneelingGesture {
    public static final int LOWER_TIME = 20;
    public static final int STAND_TIME = 20;
    public static final int DURATION = 160;

    public static float weight(float ticks) {
        // At ticks 10 the weight is smooth(0.5) = 0.5 times smooth(7.5) = 1, giving 0.5; at 150 it
        // is 1 times smooth(0.5), also 0.5.
        return smooth(ticks / LOWER_TIME) * smooth((DURATION - ticks) / STAND_TIME);
    }

    public static float crossTime(float ticks) {
        return Math.max(0F, Math.min(120F, ticks - LOWER_TIME));
    }

    public static float thigh(float ticks) {
        return -0.18F * weight(ticks);
    }

    public static float knee(float ticks) {
        return -1.7507963F * weight(ticks);
    }

    public static float lowering(float ticks) {
        return 0.25F * weight(ticks);
    }

    private static float smooth(float value) {
        value = Math.max(0F, Math.min(1F, value));
        return value * value * (3F - 2F * value);
    }

    private KneelingGesture() {
    }
}
