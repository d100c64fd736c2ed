/*
 * Stops mouse input from turning the camera while the local player's blessing preview is active,
 * by cancelling MouseHandler.turnPlayer before it applies any rotation.
 */
package com.welrera.mixin;

import com.welrera.client.BlessingPreviewClient;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MouseHandler.class, remap = false)
public abstract class CrossMouseMixin {
    @Inject(method = "turnPlayer(D)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void welreRa$steadyCamera(double timeDelta, CallbackInfo callback) {
        // When localActive is false, vanilla turning runs unchanged on this call.
        if (BlessingPreviewClient.localActive()) {
            callback.cancel();
        }
    }
}
