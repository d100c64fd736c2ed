/*
 * Registers, on the client only, a block entity renderer that draws up to three stored items lying
 * flat on the blessing station's top. Each frame the renderer moves to the block centre and turns
 * to match the block's facing. It then places each non-empty display slot at its own offset, tilt
 * and scale.
 */
package com.welrera.station.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.welrera.station.BlessingStationBlock;
import com.welrera.station.BlessingStationContent;
import com.welrera.station.BlessingStationEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Client-only renderer for the blessing station. */
@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class BlessingStationClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factory lambda ignores its context argument and builds a fresh Renderer for the
        // station's block entity type.
        event.registerBlockEntityRenderer(BlessingStationContent.TABLE_ENTITY.get(), context -> new Renderer());
    }

    /** Horizontal offset of each display slot on the table top. */
    public static final class Layout {
        /**
         * Slot 0 maps to 0.9, slot 1 to 0.18 and any other index to 0.5, measured along the
         * rotated x axis from the block centre that render has already moved to.
         */
        public static double x(int slot) { return slot == 0 ? 0.9 : slot == 1 ? 0.18 : 0.5; }
    }

    private static final class Renderer implements BlockEntityRenderer<BlessingStationEntity> {
        @Override
        public void render(BlessingStationEntity table, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            // The outer push and pop bracket the whole draw, and each slot has its own inner pair,
            // so no transform carries into the next slot or the next block entity.
            pose.pushPose();
            pose.translate(0.5D, 0.0D, 0.5D);
            // The turn is 180 minus the facing's yaw, so a south-facing block (yaw 0) turns 180
            // degrees and the slot layout follows the block's front.
            pose.mulPose(Axis.YP.rotationDegrees(180.0F - table.getBlockState().getValue(BlessingStationBlock.FACING).toYRot()));
            for (int i = 0; i < 3; i++) {
                ItemStack stack = table.displayed(i);
                if (stack.isEmpty()) continue;
                pose.pushPose();
                // Each item is lifted to 0.895 and pulled back 0.23, then tipped 90 degrees about
                // x so it lies flat on the top.
                pose.translate(Layout.x(i), 0.895D, -0.23D);
                pose.mulPose(Axis.XP.rotationDegrees(90.0F));
                // Only slot 1 gets an extra 20 degree twist and the smaller 0.32 scale; the other
                // slots use 0.42.
                if (i == 1) pose.mulPose(Axis.ZP.rotationDegrees(-20.0F));
                pose.scale(i == 1 ? 0.32F : 0.42F, i == 1 ? 0.32F : 0.42F, i == 1 ? 0.32F : 0.42F);
                // The slot index is passed as the render seed.
                Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, overlay,
                        pose, buffers, table.getLevel(), i);
                pose.popPose();
            }
            pose.popPose();
        }
    }
}
