// Stand-in for Minecraft 1.21.1 (not served here): vanilla fluid tags with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace("water"));

    static {
        TagLoader.bind(WATER, "water", "flowing_water");
    }
}
