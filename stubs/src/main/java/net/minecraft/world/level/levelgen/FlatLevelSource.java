// Stand-in for Minecraft 1.21.1 (not served here): the flat terrain generator: bedrock, stone, dirt and grass in plains.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    private static final int MIN_Y = -64;
    private static final int SURFACE = 64;
    private NoiseColumn column;

    public FlatLevelSource() { super(FixedBiomeSource.plains()); }
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return SURFACE; }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        if (column == null) {
            BlockState[] states = new BlockState[SURFACE - MIN_Y];
            Arrays.fill(states, Blocks.STONE.defaultBlockState());
            Arrays.fill(states, SURFACE - 4 - MIN_Y, SURFACE - 1 - MIN_Y, Blocks.DIRT.defaultBlockState());
            states[0] = Blocks.BEDROCK.defaultBlockState();
            states[SURFACE - 1 - MIN_Y] = Blocks.GRASS_BLOCK.defaultBlockState();
            column = new NoiseColumn(MIN_Y, states);
        }
        return column;
    }
}
