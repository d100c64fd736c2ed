// Stand-in for Minecraft 1.21.1 (not served here): a block view with tints.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
