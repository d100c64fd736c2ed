// Stand-in for Minecraft 1.21.1 (not served here): the sounds of a block.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType STONE = new SoundType();
}
