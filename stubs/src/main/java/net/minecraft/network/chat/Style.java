// Stand-in for Minecraft 1.21.1 (not served here): the style of a component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(List.of(), null);
    private final List<ChatFormatting> formats;
    private final ClickEvent clickEvent;

    private Style(List<ChatFormatting> formats, ClickEvent clickEvent) {
        this.formats = formats;
        this.clickEvent = clickEvent;
    }

    public Style withClickEvent(ClickEvent event) { return new Style(formats, event); }
    public Style withColor(ChatFormatting format) { return applyFormat(format); }

    public Style applyFormat(ChatFormatting format) {
        if (format.name().equals("RESET")) return EMPTY;
        // Formats pile up here, whereas in Minecraft a new colour replaces the old one.
        List<ChatFormatting> next = new ArrayList<>(formats);
        next.add(format);
        return new Style(List.copyOf(next), clickEvent);
    }
}
