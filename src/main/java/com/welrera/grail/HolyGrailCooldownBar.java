/*
 * Turns cooldown end ticks into a durability-style bar: remaining ticks first, then visibility, a
 * width from 0 to 13 that grows as the cooldown elapses, and a hue that moves from red toward
 * green.
 */
package com.welrera.grail;

import com.welrera.HolyGrailItem;

import net.minecraft.util.Mth;

public final class HolyGrailCooldownBar {
    private HolyGrailCooldownBar() {
    }

    /**
     * Uses the later of the two end ticks and never returns a negative value.
     */
    public static double remaining(long itemEndTick, long playerEndTick, double currentTick) {
        return Math.max(0.0, Math.max(itemEndTick, playerEndTick) - currentTick);
    }

    /**
     * Example: half the cooldown left gives elapsed 0.5, width round(6.5)=7 and hue 1/6, which is
     * yellow. Remaining time above COOLDOWN_TICKS is capped, so the bar shows width 0 in red. Zero
     * or less hides the bar.
     */
    public static Bar fromRemaining(double remainingTicks) {
        if (remainingTicks <= 0) return new Bar(false, 13, 0x00FF00);
        float remainingFraction = Math.min((float) remainingTicks, HolyGrailItem.COOLDOWN_TICKS) / HolyGrailItem.COOLDOWN_TICKS;
        float elapsedFraction = 1.0f - remainingFraction;
        return new Bar(
                true,
                Mth.clamp(Math.round(13.0f * elapsedFraction), 0, 13),
                Mth.hsvToRgb(elapsedFraction / 3.0f, 1.0f, 1.0f)
        );
    }

    public record Bar(boolean visible, int width, int color) {}
}
