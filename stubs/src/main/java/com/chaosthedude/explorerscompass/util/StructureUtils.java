// Stand-in for Explorer's Compass (not served here): what its search asks of a structure.
package com.chaosthedude.explorerscompass.util;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureUtils {
    // The group a structure is listed under: the key of its structure type.
    public static ResourceLocation getTypeForStructure(ServerLevel level, Structure structure) {
        return BuiltInRegistries.STRUCTURE_TYPE.getKey(structure.type());
    }

    // The dimensions it generates in: the stand-in world has the overworld only.
    public static List<ResourceLocation> getGeneratingDimensionKeys(ServerLevel level, Structure structure) {
        return List.of(Level.OVERWORLD.location());
    }
}
