/*
 * Defines a structure type whose findGenerationPoint always returns empty, so a structure of this
 * type never yields a generation point. Its codec holds only the standard structure settings, and
 * it reports its type through the registered landmark holder.
 */
package com.welrera.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Landmark structure type that never finds a generation point. */
public final class RelicLandmarkStructure extends Structure {
    public static final MapCodec<RelicLandmarkStructure> CODEC = simpleCodec(RelicLandmarkStructure::new);
    public RelicLandmarkStructure(StructureSettings settings) { super(settings); }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        return Optional.empty();
    }

    @Override
    public StructureType<?> type() { return RelicStructures.LANDMARK.get(); }
}
