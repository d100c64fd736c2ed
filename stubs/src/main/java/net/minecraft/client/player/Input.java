// Stand-in for Minecraft 1.21.1 (not served here): the local player's movement input.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;
}
