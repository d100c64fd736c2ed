// Stand-in for Explorer's Compass (not served here): what its search asks of a structure.
package com.chaosthedude.explorerscompass.util;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureUtils {
    // The group a structure is listed under: here its own key.
    public static ResourceLocation getTypeForStructure(ServerLevel level, Structure structure) {
        return level.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(structure);
    }

    // The dimensions it generates in: the stand-in world has the overworld only.
    public static List<ResourceLocation> getGeneratingDimensionKeys(ServerLevel level, Structure structure) {
        return List.of(Level.OVERWORLD.location());
    }
}
