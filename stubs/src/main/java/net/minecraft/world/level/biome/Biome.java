// Stand-in for Minecraft 1.21.1 (not served here): a biome.
package net.minecraft.world.level.biome;

public final class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }
}
