// Stand-in for Minecraft 1.21.1 (not served here): how a block is rendered.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
