// Stand-in for Minecraft 1.21.1 (not served here): chat colors and formats.
package net.minecraft;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum ChatFormatting implements StringRepresentable {
    GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    @Override public String toString() { return "\u00a7" + code; }
}
