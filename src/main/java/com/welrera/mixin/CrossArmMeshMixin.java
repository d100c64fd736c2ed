/*
 * Lets BentArmMesh and BentLegMesh draw a model part in place of ModelPart.compile. Before vanilla
 * emits any cube, each helper gets the part, its cube list and the render arguments. If a helper
 * reports that it handled the part, the vanilla compile is skipped. The arm helper is asked first,
 * and the leg helper is asked only when the arm helper returns false.
 */
package com.welrera.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welrera.client.BentArmMesh;
import com.welrera.client.BentLegMesh;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModelPart.class, remap = false)
public abstract class CrossArmMeshMixin {
    /**
     * Shadow of the part's own cube list, so the helpers receive the same cubes vanilla would
     * draw.
     */
    @Shadow @Final private List<ModelPart.Cube> cubes;

    @Inject(
            method = "compile(Lcom/mojang/blaze3d/vertex/PoseStack$Pose;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void welreRa$bendLimbs(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay,
                                      int color, CallbackInfo callback) {
        // The || short-circuits, so BentLegMesh is never called once BentArmMesh returns true.
        // Cancelling at HEAD skips all of vanilla's compile, so a helper that returns true must
        // have emitted the part's geometry itself.
        if (BentArmMesh.renderBound((ModelPart) (Object) this, cubes, pose, buffer, light, overlay, color)
                || BentLegMesh.renderBound((ModelPart) (Object) this, cubes, pose, buffer, light, overlay, color)) {
            callback.cancel();
        }
    }
}
