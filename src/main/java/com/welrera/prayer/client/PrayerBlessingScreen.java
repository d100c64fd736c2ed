/*
 * Client screen showing three blessing cards built from the PrayerMenuPayload the server sent.
 * open installs it only when a client player and level exist; init lays out the cards and adds one
 * select button per card, and render draws the header, each card's text and then the buttons.
 * Pressing a button sends a PrayerChoicePayload with the menu's position and the card index,
 * closes the screen and shows a prepared message on the action bar. Card index i matches Kind
 * ordinal i and also indexes ACTIVITY and ICONS, so all three must keep the same order.
 */
package com.welrera.prayer.client;

import com.welrera.client.BlessingPreviewClient;
import com.welrera.network.PrayerChoicePayload;
import com.welrera.network.PrayerMenuPayload;
import com.welrera.prayer.PrayerBlessings;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PrayerBlessingScreen extends Screen {
    private final PrayerMenuPayload menu;
    /**
     * Computed in init and reused by render, so render relies on init having run for the current
     * screen size.
     */
    private int cardWidth, left, top;

    /**
     * Per-card translation key fragments and icon texture names, indexed by card position.
     */
    private static final String[] ACTIVITY = {"combat", "mining", "travel"};
    private static final String[] ICONS = {"blessing_of_courage", "blessing_of_diligence", "blessing_of_the_pilgrim"};

    public PrayerBlessingScreen(PrayerMenuPayload menu) {
        super(Component.translatable("gui.sacred_relics.prayer_title"));
        this.menu = menu;
    }

    public static void open(PrayerMenuPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.level != null) mc.setScreen(new PrayerBlessingScreen(payload));
    }

    @Override protected void init() {
        // Cards are at most 156 wide and share the width minus a 40 margin; with width 400,
        // cardWidth is 120, the row is 376 wide including two 8-pixel gaps, and left is 12.
        cardWidth = Math.min(156, (width - 40) / 3);
        left = (width - (cardWidth * 3 + 16)) / 2;
        // At least 62, leaving room for the three header lines drawn up to 47 pixels above the
        // cards.
        top = Math.max(62, (height - 150) / 2);
        for (int i = 0; i < 3; i++) {
            // choice copies the loop index so each lambda keeps its own card number.
            int choice = i, x = left + i * (cardWidth + 8);
            // The screen closes and the message shows straight after sending, without waiting for
            // any server response.
            addRenderableWidget(Button.builder(Component.translatable("gui.sacred_relics.prayer_select"), b -> {
                PacketDistributor.sendToServer(new PrayerChoicePayload(menu.pos(), choice));
                minecraft.setScreen(null);
                if (minecraft.player != null)
                    minecraft.player.displayClientMessage(Component.translatable(
                            "gui.sacred_relics.prayer_prepared",
                            PrayerBlessings.name(PrayerBlessings.Kind.values()[choice]),
                            BlessingPreviewClient.interactionKeyLabel()), true);
            }).bounds(x + 6, top + 135, cardWidth - 12, 20).build());
        }
    }

    /**
     * Keeps the game running behind the menu.
     */
    @Override public boolean isPauseScreen() {
        return false;
    }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderBackground(g, mouseX, mouseY, partial);
        g.drawCenteredString(font, title, width / 2, top - 47, 0xf1db9b);
        g.drawCenteredString(font, Component.translatable("gui.sacred_relics.prayer_instruction",
                BlessingPreviewClient.interactionKeyLabel()), width / 2, top - 32, 0xd6cbb2);

        // Reads the live player effects rather than the payload's active value, so the header
        // follows changes while the screen is open.
        PrayerBlessings.Kind active = minecraft.player == null ? null : PrayerBlessings.active(minecraft.player);
        // Remaining ticks become whole seconds at 20 ticks per second, shown as m:ss; e.g. 1,530
        // seconds shows 25:30.
        int seconds = minecraft.player == null ? 0 : PrayerBlessings.remaining(minecraft.player) / 20;
        Component current = active == null
                ? Component.translatable("gui.sacred_relics.prayer_none")
                : Component.translatable("gui.sacred_relics.prayer_current", PrayerBlessings.name(active),
                String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
        g.drawCenteredString(font, current, width / 2, top - 17, 0xbdb398);

        for (int i = 0; i < 3; i++) {
            int x = left + i * (cardWidth + 8);
            g.fill(x, top, x + cardWidth, top + 160, 0xec24201b);
            // The card matching the payload's selected index gets the brighter outline; -1
            // highlights none.
            g.renderOutline(x, top, cardWidth, 160, i == menu.selected() ? 0xffe8c476 : 0xff87774f);
            // Each 18×18 icon texture is drawn whole, centred horizontally on its card.
            g.blit(ResourceLocation.fromNamespaceAndPath("sacred_relics",
                    "textures/mob_effect/" + ICONS[i] + ".png"), x + cardWidth / 2 - 9, top + 10, 0, 0, 18, 18, 18, 18);
            g.drawCenteredString(font, Component.translatable("gui.sacred_relics.prayer_" + ACTIVITY[i]),
                    x + cardWidth / 2, top + 31, 0xffe8be);

            // Name and effects text wrap to the card's inner width, 10 pixels per line, with a
            // 4-pixel gap between the two blocks.
            int y = top + 47;
            for (FormattedCharSequence line : font.split(PrayerBlessings.name(PrayerBlessings.Kind.values()[i]), cardWidth - 12)) {
                g.drawString(font, line, x + 6, y, 0xdbba70, false);
                y += 10;
            }
            y += 4;
            for (FormattedCharSequence line : font.split(Component.translatable("gui.sacred_relics.prayer_"
                    + ACTIVITY[i] + "_effects"), cardWidth - 12)) {
                g.drawString(font, line, x + 6, y, 0xd8d1c2, false);
                y += 10;
            }
            g.drawCenteredString(font, Component.translatable(menu.rosary()
                            ? "gui.sacred_relics.prayer_duration_rosary" : "gui.sacred_relics.prayer_duration"),
                    x + cardWidth / 2, top + 122, 0xbdaf92);
        }
        // Widgets are drawn last so the buttons sit above the card fills.
        for (Renderable widget : renderables) widget.render(g, mouseX, mouseY, partial);
    }
}
