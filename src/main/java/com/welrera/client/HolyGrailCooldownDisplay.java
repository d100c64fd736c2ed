/*
 * Draws the holy grail cooldown bar on item slots and records the client-side cooldown end tick.
 * The decorator takes the remaining ticks from the stack's saved end tick and the player's saved
 * end tick via `HolyGrailCooldownBar.remaining`. When that yields nothing, it falls back to the
 * vanilla cooldown tracker, then draws a bar whose width and colour come from
 * `HolyGrailCooldownBar`. `synchronize` stores the end tick in the player's persistent data.
 */
package com.welrera.client;

import com.welrera.HolyGrailItem;
import com.welrera.ModContent;
import com.welrera.grail.HolyGrailCooldownBar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class HolyGrailCooldownDisplay {
    private HolyGrailCooldownDisplay() {}

    @SubscribeEvent
    public static void decorations(RegisterItemDecorationsEvent event) {
        event.register(ModContent.HOLY_GRAIL.get(), (graphics, font, stack, x, y) -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level == null || minecraft.player == null) return false;
            // The partial tick is added to the game time so the bar shrinks smoothly between
            // ticks.
            float partial = minecraft.getTimer().getGameTimeDeltaPartialTick(true);
            double remaining = HolyGrailCooldownBar.remaining(
                    HolyGrailItem.savedCooldownUntil(stack),
                    HolyGrailItem.playerCooldownUntil(minecraft.player),
                    minecraft.level.getGameTime() + partial);
            // Fallback when the saved end ticks give no time left but the item is on vanilla
            // cooldown. The percent is turned into ticks, so 0.5 becomes half of `COOLDOWN_TICKS`.
            if (remaining <= 0.0 && minecraft.player.getCooldowns().isOnCooldown(stack.getItem())) {
                remaining = minecraft.player.getCooldowns()
                        .getCooldownPercent(stack.getItem(), partial) * HolyGrailItem.COOLDOWN_TICKS;
            }
            HolyGrailCooldownBar.Bar bar = HolyGrailCooldownBar.fromRemaining(remaining);
            if (!bar.visible()) return false;

            // A two-pixel black strip is drawn first, then a one-pixel coloured strip of the bar
            // width over its top row.
            graphics.fill(RenderType.guiOverlay(), x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            if (bar.width() > 0) {
                graphics.fill(RenderType.guiOverlay(), x + 2, y + 13,
                        x + 2 + bar.width(), y + 14, 0xFF000000 | bar.color());
            }
            return false;
        });
    }

    public static void synchronize(Item item, int duration) {
        // Cooldowns for any other item are ignored.
        if (item != ModContent.HOLY_GRAIL.get()) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) return;
        // A duration of zero or less stores 0. Otherwise the end is absolute: game time 1000 with
        // duration 200 stores 1200.
        long until = duration > 0 ? minecraft.level.getGameTime() + duration : 0L;
        minecraft.player.getPersistentData().putLong("WelreRaHolyGrailCooldownUntil", until);
    }
}
