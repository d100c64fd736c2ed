// Stand-in for Minecraft 1.21.1 (not served here): what clicking a chat component does.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum Action {
        SUGGEST_COMMAND
    }
}
