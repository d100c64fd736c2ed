package com.welrera.prayer;

/** Side framing for the prayer camera. */
public final class PrayerSideView {
    public static final float DISTANCE = 3.2F, PITCH = 10;

    /**
     * Places the camera at a right angle to the player's facing, on either side.
     */
    public static float yaw(float playerYaw, boolean otherSide) {
        return playerYaw + (otherSide ? -90 : 90);
    }

    /**
     * The focal point lowers as the kneeling gesture settles.
     */
    public static float focusHeight(float time) {
        // For example, a weight of 1 lowers the focus to 1.05.
        return 1.15F - .1F * KneelingGesture.weight(time);
    }

    private PrayerSideView() {}
}
