/*
 * Supplies the GeckoLib model, texture and animation resources for the sword and sets which of its
 * flame and blade bones are visible each frame. handleAnimations puts the current world tick and
 * the flame scale stored last frame into the animation state before animations run.
 * setCustomAnimations then adjusts the "fire" bone while extinguishing and hides it once it is
 * neither lit nor still shrinking. It also stores that bone's scale and the animation tick on the
 * per-instance manager for the next frame. The blade is hidden only while a full-size flame covers
 * it.
 */
package com.welrera.sword.client;

import com.welrera.sword.MichaelsSwordItem;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;

public final class MichaelsSwordModel extends GeoModel<MichaelsSwordItem> {
    private static ResourceLocation resource(String path) {
        return ResourceLocation.fromNamespaceAndPath("sacred_relics", path);
    }

    @Override
    public ResourceLocation getModelResource(MichaelsSwordItem item) {
        return resource("geo/archangel_michael.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MichaelsSwordItem item) {
        return resource("textures/item/michael_atlas.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MichaelsSwordItem item) {
        return resource("animations/archangel_michael.animation.json");
    }

    @Override
    public RenderType getRenderType(MichaelsSwordItem item, ResourceLocation texture) {
        // Cutout with no backface culling, so transparent texels are discarded and both faces of
        // each cube are drawn.
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    public void handleAnimations(MichaelsSwordItem item, long instanceId, AnimationState<MichaelsSwordItem> animationState, float partialTick) {
        ClientLevel level = Minecraft.getInstance().level;
        // level is null when no world is loaded, and WORLD_TICK is then left unset for this frame.
        if (level != null) {
            animationState.setData(MichaelsSwordItem.WORLD_TICK, (double) level.getGameTime());
        }

        // The manager is looked up by instance id, so the stored scale belongs to this rendered
        // instance only.
        AnimatableManager<GeoAnimatable> manager = item.getAnimatableInstanceCache().getManagerForId(instanceId);
        Vector3f persistedFireScale = manager.getData(MichaelsSwordItem.LAST_FIRE_SCALE);
        // This makes the scale saved by the previous setCustomAnimations call readable from the
        // animation state during this frame's animations.
        if (persistedFireScale != null) {
            animationState.setData(MichaelsSwordItem.LAST_FIRE_SCALE, persistedFireScale);
        }

        super.handleAnimations(item, instanceId, animationState, partialTick);
    }

    @Override
    public void setCustomAnimations(MichaelsSwordItem item, long instanceId, AnimationState<MichaelsSwordItem> animationState) {
        // The base pass runs first, so the fire bone already holds its keyframed scale before it
        // is adjusted below.
        super.setCustomAnimations(item, instanceId, animationState);

        ItemStack stack = animationState.getData(DataTickets.ITEMSTACK);
        boolean ignited = MichaelsSwordItem.isIgnited(stack);
        boolean extinguishing = Boolean.TRUE.equals(animationState.getData(MichaelsSwordItem.EXTINGUISHING));

        AnimatableManager<GeoAnimatable> manager = item.getAnimatableInstanceCache().getManagerForId(instanceId);
        Optional<GeoBone> fireBone = getBone("fire");

        fireBone.ifPresent(fire -> {
            if (extinguishing) {
                Vector3f multiplier = animationState.getData(MichaelsSwordItem.EXTINGUISH_START_SCALE);
                Double sampledTick = manager.getData(MichaelsSwordItem.FIRE_SAMPLE_TICK);
                Vector3f sampledScale = manager.getData(MichaelsSwordItem.LAST_FIRE_SCALE);
                // If the stored sample was taken at this same animation tick, the bone is being
                // processed again within that tick. Restoring the saved scale avoids compounding
                // the multiplier; for example, 0.5 applied twice would give 0.25.
                if (sampledTick != null
                        && sampledScale != null
                        && sampledTick == animationState.getAnimationTick()) {
                    fire.updateScale(sampledScale.x, sampledScale.y, sampledScale.z);
                } else if (multiplier != null) {
                    fire.updateScale(
                            fire.getScaleX() * multiplier.x,
                            fire.getScaleY() * multiplier.y,
                            fire.getScaleZ() * multiplier.z
                    );
                }
            }

            // && binds tighter than ||, so the flame shows when ignited, or when extinguishing
            // with Y scale still above 0.001. An extinguishing flame at Y 0.0005 is hidden.
            boolean visible = ignited || extinguishing && fire.getScaleY() > 0.001F;
            fire.setHidden(!visible);
            fire.setChildrenHidden(!visible);

            // The final scale and tick stored here are read back by the sample check above and by
            // handleAnimations on the next frame.
            manager.setData(MichaelsSwordItem.LAST_FIRE_SCALE,
                    new Vector3f(fire.getScaleX(), fire.getScaleY(), fire.getScaleZ()));
            manager.setData(MichaelsSwordItem.FIRE_SAMPLE_TICK, animationState.getAnimationTick());
        });

        // A 0.99 tolerance counts a nearly full-size flame as covering the blade. With no fire
        // bone, the blade always stays visible.
        boolean flameCoversBlade = (ignited || extinguishing)
                && fireBone.map(fire ->
                        fire.getScaleX() >= 0.99F
                                && fire.getScaleY() >= 0.99F
                                && fire.getScaleZ() >= 0.99F)
                .orElse(false);

        getBone("blade").ifPresent(blade -> {
            blade.setHidden(flameCoversBlade);
            blade.setChildrenHidden(flameCoversBlade);
        });
    }
}
