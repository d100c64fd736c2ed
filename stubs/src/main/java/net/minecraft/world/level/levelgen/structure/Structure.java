// Stand-in for Minecraft 1.21.1 (not served here): a worldgen structure.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        // The codec reads nothing and gives settings with null biomes, unlike vanilla, which
        // decodes biomes and the other structure settings.
        return MapCodec.unit(() -> factory.apply(new StructureSettings(null)));
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    // The generator's call (without its biome check).
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) { return findGenerationPoint(context); }

    public abstract StructureType<?> type();

    public record StructureSettings(HolderSet<Biome> biomes) {
    }

    public record GenerationStub(BlockPos position) {
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, long seed, ChunkPos chunkPos) {
    }
}
