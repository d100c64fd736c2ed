/*
 * Renders the sword through GeckoLib, adding extra enchantment glint, a downward shift of the
 * model and full brightness for flame bones. checkAndRefreshBuffer chooses the main vertex buffer.
 * For a foiled stack on a first pass, it also stores an extra glint buffer that renderCubesOfBone
 * draws every bone into four more times. preRender lowers the model, and renderRecursively picks
 * the light level per bone by name.
 */
package com.welrera.sword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welrera.sword.MichaelsSwordItem;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class MichaelsSwordRenderer extends GeoItemRenderer<MichaelsSwordItem> {
    /**
     * Holds the glint buffer chosen by the latest checkAndRefreshBuffer call, and null means no
     * extra glint passes are drawn.
     */
    private VertexConsumer extraGlint;

    public MichaelsSwordRenderer() {
        super(new MichaelsSwordModel());
    }

    public VertexConsumer checkAndRefreshBuffer(
            boolean reRender, VertexConsumer vertices, MultiBufferSource buffers, RenderType renderType) {
        // Cleared first, so a re-render or a stack without foil never reuses the glint buffer
        // picked for an earlier stack.
        extraGlint = null;
        if (reRender) {
            return vertices;
        }
        if (currentItemStack != null && currentItemStack.hasFoil()) {
            // The GUI uses the plain glint type, and every other perspective uses the direct
            // entity glint.
            extraGlint = buffers.getBuffer(
                    renderPerspective == ItemDisplayContext.GUI ? RenderType.glint() : RenderType.entityGlintDirect());
        }
        // Returns the base buffer for renderType, combined with foil when the stack has it, using
        // the GUI variant when shown in the GUI.
        return ItemRenderer.getFoilBufferDirect(
                buffers,
                renderType,
                renderPerspective == ItemDisplayContext.GUI,
                currentItemStack != null && currentItemStack.hasFoil());
    }

    @Override
    public void renderCubesOfBone(
            PoseStack poseStack, GeoBone bone, VertexConsumer vertices, int light, int overlay, int color) {
        super.renderCubesOfBone(poseStack, bone, vertices, light, overlay, color);
        if (extraGlint != null) {
            // The bone's cubes are drawn four more times into the glint buffer, layering the
            // overlay over the normal pass.
            for (int pass = 0; pass < 4; pass++) {
                super.renderCubesOfBone(poseStack, bone, extraGlint, light, overlay, color);
            }
        }
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            MichaelsSwordItem animatable,
            BakedGeoModel model,
            MultiBufferSource buffers,
            VertexConsumer vertices,
            boolean reRender,
            float partialTick,
            int light,
            int overlay,
            int color
    ) {
        super.preRender(poseStack, animatable, model, buffers, vertices, reRender, partialTick, light, overlay, color);
        if (!reRender) {
            // Applied only on the first pass, so a re-render does not lower the model by another
            // 0.51.
            poseStack.translate(0.0F, -0.51F, 0.0F);
        }
    }

    @Override
    public void renderRecursively(
            PoseStack poseStack,
            MichaelsSwordItem animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource buffers,
            VertexConsumer vertices,
            boolean reRender,
            float partialTick,
            int light,
            int overlay,
            int color
    ) {
        // Any bone whose name starts with "fire", such as "fire" or "fire_core", is drawn at full
        // brightness regardless of world light.
        int boneLight = bone.getName().startsWith("fire") ? LightTexture.FULL_BRIGHT : light;
        super.renderRecursively(
                poseStack,
                animatable,
                bone,
                renderType,
                buffers,
                vertices,
                reRender,
                partialTick,
                boneLight,
                overlay,
                color
        );
    }
}
