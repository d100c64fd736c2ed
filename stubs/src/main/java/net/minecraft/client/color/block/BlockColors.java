// Stand-in for Minecraft 1.21.1 (not served here): block tints by block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new HashMap<>();

    // Vanilla's water tint: the default water colour (no biomes here) at a position in a level.
    public BlockColors() {
        register((state, level, pos, tint) -> level != null && pos != null ? 0x3F76E4 : -1, Blocks.WATER, Blocks.WATER_CAULDRON);
    }

    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = blockColors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) blockColors.put(block, color);
    }
}
