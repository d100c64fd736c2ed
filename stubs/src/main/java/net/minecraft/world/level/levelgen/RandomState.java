// Stand-in for Minecraft 1.21.1 (not served here): the random state of world generation.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public static RandomState create() { return new RandomState(); }
    public Climate.Sampler sampler() { return sampler; }
}
