// Stand-in for Minecraft 1.21.1 (not served here): the type of a worldgen structure, naming its codec.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
