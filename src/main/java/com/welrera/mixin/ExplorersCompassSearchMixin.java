/*
 * Redirects structure searches whose list is a landmark selection into an
 * ExplorersCompassCompat.Search stored on the search-worker manager, and leaves other searches to
 * the manager's own workers. createWorkers decides which path a search takes. start runs the
 * redirected search if one exists, and pop, clear and stop cancel it. @Pseudo lets the mixin name
 * its target class only by string.
 */
package com.welrera.mixin;

import com.welrera.compat.ExplorersCompassCompat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.chaosthedude.explorerscompass.worker.SearchWorkerManager", remap = false)
public abstract class ExplorersCompassSearchMixin {
    /**
     * At most one redirected search per manager. Null means the manager's own workers are in
     * charge.
     */
    @Unique private ExplorersCompassCompat.Search welreRa$search;

    @Shadow public abstract void clear();

    @Inject(
            method = "createWorkers",
            at = @At("HEAD"), cancellable = true, remap = false
    )
    private void welreRa$create(ServerLevel level, Player player, ItemStack stack,
                                     List<Structure> structures, ResourceLocation selected,
                                     boolean includeOthers, BlockPos origin,
                                     List<BlockPos> previous, CallbackInfo callback) {
        // A non-landmark search cancels and drops any earlier redirected search, then falls
        // through to the original createWorkers to build normal workers.
        if (!ExplorersCompassCompat.isLandmarkSelection(structures)) {
            if (welreRa$search != null) {
                welreRa$search.cancel();
                welreRa$search = null;
            }
            return;
        }
        // This calls the target's clear, so the welreRa$clear hook fires too. Any earlier
        // redirected search is cancelled before the new one is stored.
        clear();
        welreRa$search = new ExplorersCompassCompat.Search(level, player, stack, structures,
                selected, includeOthers, origin, previous);
        // Cancelling skips vanilla worker creation for landmark lists.
        callback.cancel();
    }

    @Inject(method = "start", at = @At("HEAD"), cancellable = true, remap = false)
    private void welreRa$start(CallbackInfoReturnable<Boolean> result) {
        if (welreRa$search != null) {
            // Returning the Search's own start result skips the original start. With no redirected
            // search, the original runs.
            result.setReturnValue(welreRa$search.start());
        }
    }

    @Inject(method = {"pop", "clear"}, at = @At("HEAD"), remap = false)
    private void welreRa$clear(CallbackInfo callback) {
        if (welreRa$search != null) {
            welreRa$search.cancel();
            welreRa$search = null;
        }
    }

    @Inject(method = "stop", at = @At("HEAD"), remap = false)
    private void welreRa$stop(CallbackInfo callback) {
        // Unlike pop and clear, stop cancels but keeps the reference. A later start call would
        // therefore call start on this same Search object again.
        if (welreRa$search != null) {
            welreRa$search.cancel();
        }
    }
}
