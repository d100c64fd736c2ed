// Stand-in for Minecraft 1.21.1 (not served here): the mouse handler.
package net.minecraft.client;

public class MouseHandler {
    private void turnPlayer(double movementTime) {
    }
}
