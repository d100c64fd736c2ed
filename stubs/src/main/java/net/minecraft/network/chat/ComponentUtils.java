// Stand-in for Minecraft 1.21.1 (not served here): helpers for building components.
package net.minecraft.network.chat;

public class ComponentUtils {
    /**
     * Literal brackets; Minecraft uses chat.square_brackets.
     */
    public static MutableComponent wrapInSquareBrackets(Component component) {
        return Component.literal("[").append(component).append("]");
    }
}
