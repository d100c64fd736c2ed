// Stand-in for Minecraft 1.21.1 (not served here): GUI drawing; draws nowhere, keeps the texts.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final Minecraft minecraft;
    public final List<String> drawnText = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(null, minX, minY, maxX, maxY, color);
    }

    public void fill(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
        // The render type is ignored.
        fills.add(new int[] {minX, minY, maxX, maxY, color});
    }

    /**
     * Records nothing, so unlike fills and strings an outline leaves no trace to inspect.
     */
    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        StringBuilder builder = new StringBuilder();
        // Styles are discarded; only the code points reach drawnText.
        text.accept((position, style, codePoint) -> builder.appendCodePoint(codePoint) != null);
        return drawString(font, builder.toString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }
}
