/*
 * Replaces the third-person camera placement with a side view of the local player while they kneel
 * during an active blessing preview. After vanilla Camera.setup finishes, the camera is
 * re-anchored on the player's interpolated position, raised by PrayerSideView.focusHeight. It is
 * then aimed from one side at PrayerSideView.PITCH and pulled back as far as getMaxZoom allows.
 * When the default side is cramped, it switches to the other side.
 */
package com.welrera.mixin;

import com.welrera.client.BlessingPreviewClient;
import com.welrera.prayer.PrayerSideView;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Camera.class, remap = false)
public abstract class KneelingCameraMixin {
    @Shadow protected abstract void setRotation(float yRot, float xRot, float roll);
    @Shadow protected abstract void setPosition(double x, double y, double z);
    @Shadow protected abstract void move(float zoom, float dy, float dx);
    /**
     * Shadowed private method with a throwing stub body. Calls reach the real Camera.getMaxZoom,
     * which shortens the requested distance when blocks are in the way.
     */
    @Shadow private float getMaxZoom(float maxZoom) { throw new AssertionError(); }

    @Inject(
            method = "setup(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/world/entity/Entity;ZZF)V",
            at = @At("TAIL"), remap = false
    )
    private void welreRa$prayerSideView(BlockGetter level, Entity entity, boolean detached,
                                             boolean reverse, float partialTicks, CallbackInfo callback) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only a detached camera following the local player during an active preview while
        // kneeling is changed. Any other camera keeps vanilla's result.
        if (!detached || entity != minecraft.player || !BlessingPreviewClient.localActive()
                || !BlessingPreviewClient.kneeling(minecraft.player)) {
            return;
        }
        // Every offset scales with the entity's scale. At scale 2, the focus height, pull-back
        // distance and minimum side room (2 × 1.4 = 2.8) all double.
        float scale = ((LivingEntity) entity).getScale();
        float anchorYaw = entity.getYRot();
        // The focus height depends on preview time interpolated to this frame, so the anchor
        // height can change as the prayer goes on.
        float elapsed = BlessingPreviewClient.elapsed(minecraft.player, partialTicks);
        setPosition(Mth.lerp(partialTicks, entity.xo, entity.getX()),
                Mth.lerp(partialTicks, entity.yo, entity.getY())
                        + PrayerSideView.focusHeight(elapsed) * scale,
                Mth.lerp(partialTicks, entity.zo, entity.getZ()));
        float base = scale * PrayerSideView.DISTANCE;
        setRotation(PrayerSideView.yaw(anchorYaw, false), PrayerSideView.PITCH, 0.0F);
        // getMaxZoom measures along the current rotation from the current position, so setPosition
        // and setRotation must come before it.
        float right = getMaxZoom(base);
        float chosen = right;
        // Too little room on the default side: try the opposite side and keep whichever is farther
        if (right < scale * 1.4F) {
            setRotation(PrayerSideView.yaw(anchorYaw, true), PrayerSideView.PITCH, 0.0F);
            float left = getMaxZoom(base);
            if (left > right) chosen = left;
            else setRotation(PrayerSideView.yaw(anchorYaw, false), PrayerSideView.PITCH, 0.0F);
        }
        // A negative zoom steps the camera backward along its view direction by the cleared
        // distance.
        move(-chosen, 0.0F, 0.0F);
    }
}
