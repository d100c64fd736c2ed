// Stand-in for Minecraft 1.21.1 (not served here): the item renderer (draws nowhere).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /**
     * Draws nothing; Minecraft resolves and renders the item's model.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int packedLight, int packedOverlay,
                                 PoseStack poseStack, VertexConsumer buffer) {
    }

    public static VertexConsumer getFoilBufferDirect(MultiBufferSource bufferSource, RenderType renderType,
                                                     boolean noEntity, boolean withGlint) {
        // withGlint is ignored; Minecraft layers a glint buffer over this one when it is true.
        return bufferSource.getBuffer(renderType);
    }
}
