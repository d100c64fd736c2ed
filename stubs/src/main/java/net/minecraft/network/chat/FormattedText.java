// Stand-in for Minecraft 1.21.1 (not served here): text that can be turned into a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
