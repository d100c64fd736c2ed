// Stand-in for Minecraft 1.21.1 (not served here): climate parameters of biome placement.
package net.minecraft.world.level.biome;

public class Climate {
    public static final class Sampler {
    }
}
