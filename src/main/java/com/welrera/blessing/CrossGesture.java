/*
 * Computes arm poses for a 120-tick gesture animation. Each KEYS row holds a tick and a hand
 * target point, solved once at class load by two-bone inverse kinematics (upper arm 4, forearm 6,
 * shoulder at SHOULDER_X, SHOULDER_Y) into POSES. sample eases between neighbouring keyed poses
 * for the right arm. sampleLeft mirrors the tick-108 pose for the left arm during the amen phase,
 * and headBow bows the head over the same phase. hand turns a pose back into a hand point.
 */
package com.welrera.blessing;

public final class CrossGesture {
    public static final int DURATION = 120;
    public static final int AMEN_START = 72;
    public static final int AMEN_HOLD_START = 88;
    public static final int AMEN_HOLD_END = 108;
    public static final float AMEN_BOW_RADIANS = (float) Math.toRadians(12.0);
    public static final float ELBOW_Y = 4.0f;
    public static final float SHOULDER_X = -5.0f;
    public static final float SHOULDER_Y = 2.0f;
    /**
     * Each row is tick, hand x, y, z; ticks ascend from 0 to DURATION, and the first and last rows
     * share one point so the gesture loops back to rest.
     */
    private static final float[][] KEYS = {
            {0.0f, -5.0f, 12.0f, 0.0f},
            {12.0f, 0.0f, -5.0f, -5.0f},
            {20.0f, 0.0f, -5.0f, -5.0f},
            {32.0f, 0.0f, 8.4f, -3.2f},
            {40.0f, 0.0f, 8.4f, -3.2f},
            {50.0f, 4.0f, 2.5f, -3.0f},
            {58.0f, 4.0f, 2.5f, -3.0f},
            {68.0f, -5.0f, 2.7f, -3.0f},
            {72.0f, -5.0f, 2.7f, -3.0f},
            {88.0f, -0.68f, 1.7f, -4.0f},
            {108.0f, -0.68f, 1.7f, -4.0f},
            {120.0f, -5.0f, 12.0f, 0.0f}
    };
    private static final Pose[] POSES = new Pose[KEYS.length];

    static {
        for (int i = 0; i < KEYS.length; i++) POSES[i] = solve(KEYS[i][1], KEYS[i][2], KEYS[i][3]);
    }

    private CrossGesture() {
    }

    public static float headBow(float ticks) {
        if (ticks <= AMEN_START || ticks >= DURATION) return 0.0f;
        // Eases in over 16 ticks from 72, holds from 88 to 108, then eases out over 12 ticks; at
        // tick 80, smooth(0.5) is 0.5, giving a 6-degree bow.
        float amount = ticks < AMEN_HOLD_START ? smooth((ticks - AMEN_START) / 16.0f)
                : ticks <= AMEN_HOLD_END ? 1.0f : 1.0f - smooth((ticks - AMEN_HOLD_END) / 12.0f);
        return AMEN_BOW_RADIANS * amount;
    }

    public static Pose sampleLeft(float ticks) {
        ticks = Math.max(0.0f, Math.min(DURATION, ticks));
        // Fades the pose weight in over the first 8 ticks and out over the last 8; at tick 4 the
        // weight is 0.5, and it is 1 from tick 8 to 112.
        float weight = smooth(ticks / 8.0f) * smooth((DURATION - ticks) / 8.0f);
        Pose rest = new Pose(0.0f, 0.0f, -0.08f, 0.0f, weight);
        if (ticks <= AMEN_START) return rest;
        // The second-to-last key is the held amen pose at tick 108; negating its yaw mirrors it
        // onto the left side.
        Pose right = POSES[POSES.length - 2];
        Pose prayer = new Pose(right.xRot(), -right.yRot(), 0.0f, right.elbow(), weight);
        float amount = ticks < AMEN_HOLD_START ? smooth((ticks - AMEN_START) / 16.0f)
                : ticks <= AMEN_HOLD_END ? 1.0f : 1.0f - smooth((ticks - AMEN_HOLD_END) / 12.0f);
        return new Pose(lerp(rest.xRot(), prayer.xRot(), amount), lerp(rest.yRot(), prayer.yRot(), amount),
                lerp(rest.zRot(), prayer.zRot(), amount), lerp(rest.elbow(), prayer.elbow(), amount), weight);
    }

    public static Pose sample(float ticks) {
        ticks = Math.max(0.0f, Math.min(DURATION, ticks));
        for (int i = 1; i < KEYS.length; i++) {
            if (ticks <= KEYS[i][0]) {
                Pose a = POSES[i - 1];
                Pose b = POSES[i];
                // Between keys 12 and 20 at tick 16, t is smooth(0.5), which is 0.5, halfway
                // between the two poses.
                float t = smooth((ticks - KEYS[i - 1][0]) / (KEYS[i][0] - KEYS[i - 1][0]));
                float weight = smooth(ticks / 8.0f) * smooth((DURATION - ticks) / 8.0f);
                return new Pose(lerp(a.xRot(), b.xRot(), t), lerp(a.yRot(), b.yRot(), t), 0.0f,
                        lerp(a.elbow(), b.elbow(), t), weight);
            }
        }
        return new Pose(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    private static Pose solve(float x, float y, float z) {
        double dx = x - SHOULDER_X;
        double dy = y - SHOULDER_Y;
        double radial = Math.hypot(dx, z);
        // The distance is clamped to the reachable range 2 to 10 (6 minus 4 up to 6 plus 4), so
        // acos always gets a valid input.
        double distance = Math.max(2.0, Math.min(10.0, Math.hypot(radial, dy)));
        // Law of cosines with sides 4 and 6: bend is zero at distance 10 (arm straight) and pi at
        // distance 2 (fully folded).
        double bend = Math.acos(Math.max(-1.0, Math.min(1.0, (distance * distance - 16.0 - 36.0) / 48.0)));
        double pitch = Math.atan2(-radial, dy) + Math.atan2(6.0 * Math.sin(bend), 4.0 + 6.0 * Math.cos(bend));
        // Yaw is left at zero when the target lies directly above or below the shoulder, where its
        // direction is undefined.
        double yaw = radial < 0.00001 ? 0.0 : Math.atan2(-dx, -z);
        return new Pose((float) pitch, (float) yaw, 0.0f, (float) bend, 1.0f);
    }

    public static Point hand(Pose pose) {
        return hand(pose, SHOULDER_X);
    }

    public static Point handLeft(Pose pose) {
        return hand(pose, -SHOULDER_X);
    }

    private static Point hand(Pose pose, float shoulderX) {
        // Forward kinematics: the upper arm follows xRot and the forearm xRot minus elbow, giving
        // the hand's height and reach from the shoulder.
        double y = 4.0 * Math.cos(pose.xRot()) + 6.0 * Math.cos(pose.xRot() - pose.elbow());
        double z = 4.0 * Math.sin(pose.xRot()) + 6.0 * Math.sin(pose.xRot() - pose.elbow());
        return new Point((float) (shoulderX + Math.sin(pose.yRot()) * z),
                (float) (SHOULDER_Y + y), (float) (Math.cos(pose.yRot()) * z));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float smooth(float x) {
        x = Math.max(0.0f, Math.min(1.0f, x));
        // Smoothstep: the input is clamped to 0 to 1, with zero slope at both ends.
        return x * x * (3.0f - 2.0f * x);
    }

    public record Pose(float xRot, float yRot, float zRot, float elbow, float weight) {
    }

    public record Point(float x, float y, float z) {
    }
}
