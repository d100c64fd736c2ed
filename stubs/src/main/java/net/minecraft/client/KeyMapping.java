// Stand-in for Minecraft 1.21.1 (not served here): a key binding.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
    }

    public boolean matches(int keysym, int scancode) { return keysym != -1 && keysym == key; }
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setDown(boolean value) { isDown = value; }

    public Component getTranslatedKeyMessage() {
        // Codes 33 to 96 show as a character, all others as unknown, unlike the game.
        return key > 32 && key < 97 ? Component.literal(String.valueOf((char) key)) : Component.translatable("key.keyboard.unknown");
    }

}
