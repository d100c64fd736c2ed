/*
 * Runs BlessingPreviewClient.pose at the end of PlayerModel.setupAnim, after the normal animation
 * has set the part rotations, so whatever pose it applies overrides them for that frame.
 */
package com.welrera.mixin;

import com.welrera.client.BlessingPreviewClient;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerModel.class, remap = false)
public abstract class BlessingPoseMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"), remap = false)
    private void welreRa$pose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch, CallbackInfo callback) {
        // The cast through Object is needed since the mixin class is not a PlayerModel to the
        // compiler.
        BlessingPreviewClient.pose((PlayerModel<?>) (Object) this, entity, ageInTicks);
    }
}
