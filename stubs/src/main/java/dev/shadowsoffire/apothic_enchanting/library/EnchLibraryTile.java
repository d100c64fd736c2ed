// Stand-in for Apothic Enchanting (not served here): the enchantment libraries and the highest level each holds.
package dev.shadowsoffire.apothic_enchanting.library;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class EnchLibraryTile {
    protected final int maxLevel;

    protected EnchLibraryTile(BlockPos pos, BlockState state, int maxLevel) {
        this.maxLevel = maxLevel;
    }

    // The Library of Alexandria.
    public static class EnderLibraryTile extends EnchLibraryTile {
        public EnderLibraryTile(BlockPos pos, BlockState state) { super(pos, state, 31); }
    }
}
