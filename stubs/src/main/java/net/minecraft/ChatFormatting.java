// Stand-in for Minecraft 1.21.1 (not served here): chat colors and formats.
package net.minecraft;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum ChatFormatting implements StringRepresentable {
    /**
     * Only six of the game's 22 values exist here.
     */
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    @Override public String toString() { return "\u00a7" + code; }
}
