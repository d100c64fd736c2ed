/*
 * Hooks the holy grail item into client model baking and rendering. The standalone `GOLD` model is
 * registered for baking. `HolyGrailRenderer` is registered both as a reload listener and as the
 * item's custom renderer. The baked inventory model is wrapped in `ContextModel`, so each override
 * resolve hands the stack and its holder to `HolyGrailRenderer.captureOwner`. A hand transform
 * raises and turns the grail in first person while `HolyGrailRenderer` reports drinking.
 */
package com.welrera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.welrera.ModContent;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class HolyGrailClient {
    public static final ModelResourceLocation MODEL =
            ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("sacred_relics", "holy_grail"));
    /**
     * A standalone model is baked only if it is registered through
     * `ModelEvent.RegisterAdditional`, as `additionalModels` does.
     */
    public static final ModelResourceLocation GOLD = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "item/holy_grail_base"));

    private HolyGrailClient() {}

    @SubscribeEvent
    public static void additionalModels(ModelEvent.RegisterAdditional event) {
        event.register(GOLD);
    }

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(HolyGrailRenderer.instance());
    }

    @SubscribeEvent
    public static void baked(ModelEvent.ModifyBakingResult event) {
        // If the inventory model is absent from the bake results, nothing is wrapped.
        event.getModels().computeIfPresent(MODEL, (key, model) -> new ContextModel(model));
    }

    @SubscribeEvent
    public static void extensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return HolyGrailRenderer.instance();
            }
            @Override public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                                            ItemStack stack, float partial, float equip, float swing) {
                // Returning false keeps the default hand transform when not drinking.
                if (!HolyGrailRenderer.isDrinking(player, stack, arm)) return false;
                float seconds = HolyGrailRenderer.elapsedTicks(player, stack, partial) / 20F;
                // Lift rises from 0 to 1 over the first 0.25 s, holds, then falls back to 0
                // between 1.15 s and 1.6 s. At 0.125 s it is smooth(0.5) = 0.5; at 1.375 s it is 1
                // - smooth(0.5) = 0.5.
                float lift = smooth(seconds / 0.25F) * (1F - smooth((seconds - 1.15F) / 0.45F));
                // The sign mirrors the sideways offsets and the yaw for the left hand.
                int side = arm == HumanoidArm.RIGHT ? 1 : -1;
                // Base hand position, lowered further as `equip` grows. The next line shifts it
                // inward, upward and along Z in proportion to lift, and then it yaws by up to 80
                // degrees.
                pose.translate(0.56F * side, -0.52F - equip * 0.6F, -0.72F);
                pose.translate(-0.24F * side * lift, 0.28F * lift, 0.18F * lift);
                pose.mulPose(Axis.YP.rotationDegrees(80F * side * lift));
                return true;
            }
        }, ModContent.HOLY_GRAIL.get());
    }

    /**
     * Clamps to [0,1], then applies the smoothstep curve 3x² - 2x³. Example: x = 0.5 gives 0.25 ×
     * 2 = 0.5.
     */
    private static float smooth(float x) {
        x = Math.max(0F, Math.min(1F, x));
        return x * x * (3F - 2F * x);
    }

    /**
     * Delegates everything to the wrapped model except overrides. Its resolve captures the owner
     * and returns the model unchanged. `isCustomRenderer` returning true makes the item use the
     * registered custom renderer.
     */
    private static final class ContextModel extends BakedModelWrapper<BakedModel> {
        private final ItemOverrides overrides = new ItemOverrides() {
            @Override public BakedModel resolve(BakedModel model, ItemStack stack, ClientLevel level,
                                                LivingEntity owner, int seed) {
                HolyGrailRenderer.captureOwner(stack, owner);
                return model;
            }
        };

        ContextModel(BakedModel original) { super(original); }
        @Override public ItemOverrides getOverrides() { return overrides; }
        @Override public boolean isGui3d() { return true; }
        @Override public boolean isCustomRenderer() { return true; }
    }
}
