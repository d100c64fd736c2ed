/*
 * Turns the sword's stored flame cooldown end tick into display values: a 0 to 1 fraction of the
 * cooldown remaining, and whole seconds left. heldSeconds checks the main hand first and uses the
 * offhand only when the main hand shows no time left.
 */
package com.welrera.sword;

import net.minecraft.world.item.ItemStack;

public final class SwordFlameCooldown {
    private SwordFlameCooldown() {
    }

    public static float fraction(long cooldownUntil, double now) {
        return (float) Math.clamp((cooldownUntil - now) / MichaelsSwordItem.FLAME_COOLDOWN_TICKS, 0.0, 1.0);
    }

    public static int heldSeconds(ItemStack mainHand, ItemStack offhand, double now) {
        int mainHandSeconds = seconds(mainHand, now);
        return mainHandSeconds > 0 ? mainHandSeconds : seconds(offhand, now);
    }

    private static int seconds(ItemStack stack, double now) {
        if (!(stack != null && stack.getItem() instanceof MichaelsSwordItem)) {
            return 0;
        }

        // Rounds up, so 1 tick left shows as 1 second and 21 ticks left gives ceil(1.05) = 2. A
        // past end tick yields a negative value, which is clamped to 0.
        return (int) Math.max(0, Math.ceil((MichaelsSwordItem.flameCooldownUntil(stack) - now) / 20.0));
    }
}
