// Stand-in for Minecraft 1.21.1 (not served here): the flat terrain generator: bedrock, stone, dirt and grass in plains, or the heights, water and biomes given to areas.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    private static final int MIN_Y = -64;
    private static final int SURFACE = 64;
    private static final int SEA = 63;
    private final Map<Integer, NoiseColumn> columns = new ConcurrentHashMap<>();
    private static final Area FLAT = new Area(0, 0, 0, 0, SURFACE, FixedBiomeSource.plains().getNoiseBiome(0, 0, 0, null));
    // Other ground in given areas (tests): its surface (first free y; water up to the sea level) and biome.
    public static final List<Area> AREAS = new CopyOnWriteArrayList<>();

    public record Area(int minX, int minZ, int maxX, int maxZ, int surface, Holder<Biome> biome) {}

    /**
     * The generator takes no settings here; vanilla's flat generator reads its layers and biome
     * from flat settings.
     */
    public FlatLevelSource() {
        super(new BiomeSource() {
            @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                return area(QuartPos.toBlock(x), QuartPos.toBlock(z)).biome;
            }
        });
    }

    private static Area area(int x, int z) {
        for (Area a : AREAS) if (x >= a.minX && x <= a.maxX && z >= a.minZ && z <= a.maxZ) return a;
        return FLAT;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int surface = area(x, z).surface;
        return surface < SEA && type.isOpaque().test(Blocks.WATER.defaultBlockState()) ? SEA : surface;
    }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        return columns.computeIfAbsent(area(x, z).surface, surface -> {
            BlockState[] states = new BlockState[Math.max(surface, SEA) - MIN_Y];
            Arrays.fill(states, Blocks.STONE.defaultBlockState());
            Arrays.fill(states, surface - 4 - MIN_Y, surface - 1 - MIN_Y, Blocks.DIRT.defaultBlockState());
            Arrays.fill(states, surface - MIN_Y, states.length, Blocks.WATER.defaultBlockState());
            states[0] = Blocks.BEDROCK.defaultBlockState();
            states[surface - 1 - MIN_Y] = (surface < SEA ? Blocks.SAND : Blocks.GRASS_BLOCK).defaultBlockState();
            return new NoiseColumn(MIN_Y, states);
        });
    }
}
