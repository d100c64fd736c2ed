/*
 * Draws a small flame icon and the seconds left on the held sword's flame cooldown beside the
 * hotbar after the HUD renders. hud exits early when there is no player or world, a screen is
 * open, the GUI is hidden or the player is spectating. Otherwise it builds a partial-tick game
 * time and asks SwordFlameCooldown for the seconds left. When time remains, it computes the
 * position and draws the status.
 */
package com.welrera.sword.client;

import com.welrera.sword.SwordFlameCooldown;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class SwordFlameCooldownDisplay {
    /**
     * A 9-wide, 13-row pixel map in which each letter picks a colour in drawStatus and '.' stays
     * empty.
     */
    private static final String[] FLAME = {
            ".....R...",
            ".....R...",
            "....ROR..",
            "...ROOR..",
            "..ROYOR..",
            "..ROYYOR.",
            ".ROYYYOR.",
            ".ROYWYYOR",
            "ROYWWYYOR",
            "ROYWWWYOR",
            "ROYWWWYOR",
            ".ROYYYOR.",
            "..RRRRR..",
    };

    private SwordFlameCooldownDisplay() {
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null || client.screen != null || client.options.hideGui || client.player.isSpectator()) {
            return;
        }

        // Adding the partial tick gives a fractional time that matches the current frame rather
        // than the last whole tick.
        double now = client.level.getGameTime() + client.getTimer().getGameTimeDeltaPartialTick(true);
        int seconds = SwordFlameCooldown.heldSeconds(
                client.player.getMainHandItem(),
                client.player.getOffhandItem(),
                now);
        if (seconds <= 0) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // With a left main arm, the offhand slot sits right of the hotbar, so a held offhand item
        // needs the status moved further out.
        boolean offhandOnRight = client.player.getMainArm() == HumanoidArm.LEFT && !client.player.getOffhandItem().isEmpty();
        // The status width is 13 pixels for the icon area plus the rendered width of the text
        // "60s".
        int[] position = position(graphics.guiWidth(), graphics.guiHeight(), 13 + client.font.width("60s"), offhandOnRight);
        drawStatus(graphics, client.font, position[0], position[1], seconds);
    }

    public static int[] position(int width, int height, int statusWidth, boolean offhandOnRight) {
        // For a width of 427, x is 213 + 97 = 310, or 346 with the offhand on the right. If the
        // box would pass the 4-pixel right margin, it moves back to 310 and up to 38 pixels above
        // the bottom.
        int x = width / 2 + 97 + (offhandOnRight ? 36 : 0);
        int y = height - 18;
        if (x + statusWidth > width - 4) {
            x = width / 2 + 97;
            y = height - 38;
        }
        // Clamping keeps the box at least 4 pixels inside the right edge and never at a negative
        // coordinate on very small screens.
        return new int[] {
                Math.max(0, Math.min(x, width - statusWidth - 4)),
                Math.max(0, y),
        };
    }

    public static void drawStatus(GuiGraphics graphics, Font font, int x, int y, int seconds) {
        if (seconds <= 0) {
            return;
        }

        RenderType type = RenderType.guiOverlay();
        // The first pass draws a translucent black copy offset one pixel down and right as a
        // shadow, and the second pass draws the coloured pixels over it.
        for (int row = 0; row < FLAME.length; row++) {
            for (int col = 0; col < FLAME[row].length(); col++) {
                if (FLAME[row].charAt(col) != '.') {
                    graphics.fill(type, x + col + 1, y + row + 1, x + col + 2, y + row + 2, 0xB0000000);
                }
            }
        }
        for (int row = 0; row < FLAME.length; row++) {
            for (int col = 0; col < FLAME[row].length(); col++) {
                int color = switch (FLAME[row].charAt(col)) {
                    case 'R' -> 0xFFD85A08;
                    case 'O' -> 0xFFFF9900;
                    case 'Y' -> 0xFFFFD83C;
                    case 'W' -> 0xFFFFF2AB;
                    // '.' maps to 0, which is skipped, so empty cells stay transparent.
                    default -> 0;
                };
                if (color != 0) {
                    graphics.fill(type, x + col, y + row, x + col + 1, y + row + 1, color);
                }
            }
        }
        // The text starts 13 pixels right, past the 9-pixel icon and its one-pixel shadow.
        graphics.drawString(font, seconds + "s", x + 13, y + 2, 0xFFFFFFFF, true);
    }
}
