/*
 * Chooses the Grail animation clip and the time into it from the water, cooldown and drinking
 * state. Each Type carries the clip name used with GrailAnimationData.
 */
package com.welrera.grail;

public final class HolyGrailVisualState {
    public enum Type {
        EMPTY("empty"),
        READY("ready"),
        DRINKING("drink"),
        COOLDOWN("cooldown"),
        REFILLING("refill");

        public final String clip;

        Type(String clip) {
            this.clip = clip;
        }
    }

    public record State(Type type, float seconds) {}

    private HolyGrailVisualState() {
    }

    /**
     * Checks in order: empty, then cooldown, then drinking, then refilling, then ready. Drinking
     * time is capped at 1.6 s. Refilling lasts 10 ticks after the end tick, and an end tick of 0
     * skips it. Ready loops every 2 s, so now=50 gives 2.5 % 2 = 0.5 s.
     */
    public static State resolve(boolean hasWater, double now, long itemEndTick, boolean itemCooldown,
                                boolean drinking, float elapsedTicks) {
        if (!hasWater) return new State(Type.EMPTY, 0.0F);
        if (itemEndTick > now || itemCooldown) return new State(Type.COOLDOWN, 0.0F);
        if (drinking) return new State(Type.DRINKING, Math.max(0.0F, Math.min(2.0F * 0.8F, elapsedTicks / 20.0F)));
        if (itemEndTick > 0 && now - itemEndTick < 10.0) {
            return new State(Type.REFILLING, (float) Math.max(0.0, (now - itemEndTick) / 20.0));
        }
        return new State(Type.READY, (float) ((now / 20.0) % 2.0));
    }
}
