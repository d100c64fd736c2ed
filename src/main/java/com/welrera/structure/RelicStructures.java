/*
 * Registers the landmark structure type in the sacred_relics namespace; the type is a lambda that
 * returns the landmark codec, and LANDMARK can only be resolved once the deferred register has run
 * its registration.
 */
package com.welrera.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RelicStructures {
    public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "sacred_relics");
    public static final DeferredHolder<StructureType<?>, StructureType<RelicLandmarkStructure>> LANDMARK =
            TYPES.register("landmark", () -> () -> RelicLandmarkStructure.CODEC);

    private RelicStructures() {}
}
