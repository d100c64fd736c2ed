/*
 * Keeps per-limb bend state on humanoid models in step with posing. At the start of every
 * setupAnim, the bend recorded on both arms and both legs is cleared. When copyPropertiesTo copies
 * a pose onto another humanoid model, the bend state is copied limb by limb. State from an earlier
 * animation pass therefore does not carry into the next one unless something sets it again.
 */
package com.welrera.mixin;

import com.welrera.client.BentArmMesh;
import com.welrera.client.BentLegMesh;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HumanoidModel.class, remap = false)
public abstract class CrossHumanoidBendMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), remap = false)
    private void welreRa$resetBend(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                        float ageInTicks, float netHeadYaw, float headPitch,
                                        CallbackInfo callback) {
        // Clearing at HEAD, before vanilla poses the limbs, means bend state has to be set again
        // during this setupAnim call to last until rendering.
        BentArmMesh.clear(((HumanoidModel<?>) (Object) this).rightArm);
        BentArmMesh.clear(((HumanoidModel<?>) (Object) this).leftArm);
        BentLegMesh.clear(((HumanoidModel<?>) (Object) this).rightLeg);
        BentLegMesh.clear(((HumanoidModel<?>) (Object) this).leftLeg);
    }

    @Inject(method = "copyPropertiesTo(Lnet/minecraft/client/model/HumanoidModel;)V", at = @At("TAIL"), remap = false)
    private void welreRa$copyBend(HumanoidModel<?> target, CallbackInfo callback) {
        // Runs at TAIL, after vanilla has copied the pose fields. Bend state goes right to right
        // and left to left, so the target model's limbs match this model's.
        BentArmMesh.copy(((HumanoidModel<?>) (Object) this).rightArm, target.rightArm);
        BentArmMesh.copy(((HumanoidModel<?>) (Object) this).leftArm, target.leftArm);
        BentLegMesh.copy(((HumanoidModel<?>) (Object) this).rightLeg, target.rightLeg);
        BentLegMesh.copy(((HumanoidModel<?>) (Object) this).leftLeg, target.leftLeg);
    }
}
