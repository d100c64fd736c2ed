// Stand-in for Minecraft 1.21.1 (not served here): a biome source of one biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }

    public static FixedBiomeSource plains() {
        return new FixedBiomeSource(Registry.registerForHolder(new MappedRegistry<>(Registries.BIOME), Biomes.PLAINS.location(), new Biome()));
    }

    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return biome; }
}
