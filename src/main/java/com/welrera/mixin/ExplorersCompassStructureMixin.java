/*
 * Overrides two lookups in an external structure utility class, but only for
 * RelicLandmarkStructure instances, and leaves every other structure to the original code. Each
 * relic landmark is grouped under its own registry key, and it is reported as generating only in
 * the overworld.
 */
package com.welrera.mixin;

import com.welrera.structure.RelicLandmarkStructure;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.chaosthedude.explorerscompass.util.StructureUtils", remap = false)
public abstract class ExplorersCompassStructureMixin {
    @Inject(
            method = "getTypeForStructure",
            at = @At("HEAD"), cancellable = true, remap = false
    )
    private static void welreRa$group(ServerLevel level, Structure structure,
                                           CallbackInfoReturnable<ResourceLocation> result) {
        if (structure instanceof RelicLandmarkStructure) {
            // registryOrThrow throws if the level has no structure registry. getKey gives null for
            // a structure not registered there, and that null still becomes the cancelled result.
            result.setReturnValue(level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                    .getKey(structure));
        }
    }

    @Inject(
            method = "getGeneratingDimensionKeys",
            at = @At("HEAD"), cancellable = true, remap = false
    )
    private static void welreRa$dimension(ServerLevel level, Structure structure,
                                               CallbackInfoReturnable<List<ResourceLocation>> result) {
        if (structure instanceof RelicLandmarkStructure) {
            // Every relic landmark gets a one-entry immutable list naming the overworld, whatever
            // level is passed in.
            result.setReturnValue(List.of(Level.OVERWORLD.location()));
        }
    }
}
