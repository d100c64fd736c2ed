/*
 * Draws a sacred painting entity as a thin slab made of one-block tiles. The picture texture goes
 * on the front, and a frame border, back face and outer edges are drawn from the painting back
 * sprite. render rotates the pose to the entity's yaw, emits the picture quads into one buffer,
 * then emits border, back and edge quads into a second buffer keyed on the back sprite's atlas.
 * Each tile gets its own light value from tileLight, which maps the tile's local offset to a world
 * block. Every quad is written through quad.
 */
package com.welrera.painting.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.welrera.painting.SacredPaintingEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.decoration.PaintingVariant;

public final class SacredPaintingRenderer extends EntityRenderer<SacredPaintingEntity> {
    /**
     * Half the slab thickness in blocks: 0.5/16 = 0.03125, so front-facing quads sit at z = -DEPTH
     * and the back at z = +DEPTH, one sixteenth of a block apart.
     */
    private static final float DEPTH = 0.5F / 16F;
    /**
     * Frame border width in blocks; it is also passed to getU/getV as a fraction of the back
     * sprite, so border strips sample a matching one-sixteenth slice at the sprite's edge.
     */
    private static final float FRAME = 1F / 16F;

    public SacredPaintingRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(SacredPaintingEntity painting) {
        // Keeps the asset id's namespace and rewrites only its path to
        // textures/sacred_painting/<path>.png; the picture loop treats this whole texture as
        // spanning 0..1 in U and V.
        return painting.getVariant().value().assetId().withPath(path -> "textures/sacred_painting/" + path + ".png");
    }

    @Override
    public void render(
            SacredPaintingEntity painting,
            float yaw,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight
    ) {
        pose.pushPose();
        // The pose pushed here is popped before super.render, so this rotation applies only to the
        // painting geometry and not to what the base renderer draws.
        pose.mulPose(Axis.YP.rotationDegrees(180F - yaw));
        PoseStack.Pose transform = pose.last();

        PaintingVariant variant = painting.getVariant().value();
        int width = variant.width();
        int height = variant.height();
        // The picture uses the variant's own texture, so it needs a separate solid buffer from the
        // border, back and edges, which use the back sprite's atlas.
        VertexConsumer front = buffers.getBuffer(RenderType.entitySolid(getTextureLocation(painting)));
        TextureAtlasSprite back = Minecraft.getInstance().getPaintingTextures().getBackSprite();
        float backU0 = back.getU0();
        float backU1 = back.getU1();
        float backV0 = back.getV0();
        float backV1 = back.getV1();

        // Picture face, stretched over the area inside the frame border
        for (int column = 0; column < width; column++) {
            for (int row = 0; row < height; row++) {
                // Unsqueezed cell bounds centred on the entity; for width 2 the cells span -1..0
                // and 0..1. They are used only to pick the light sample point.
                float cellX0 = -width / 2F + column;
                float cellX1 = cellX0 + 1F;
                float cellY0 = -height / 2F + row;
                float cellY1 = cellY0 + 1F;
                // The picture is pulled in by FRAME at the outer edges and the span width -
                // 2*FRAME is split evenly over the columns: for width 2, column 0 spans -0.9375..0
                // and column 1 spans 0..0.9375.
                float x0 = -width / 2F + FRAME + column * (width - 2F * FRAME) / width;
                float x1 = -width / 2F + FRAME + (column + 1) * (width - 2F * FRAME) / width;
                float y0 = -height / 2F + FRAME + row * (height - 2F * FRAME) / height;
                float y1 = -height / 2F + FRAME + (row + 1) * (height - 2F * FRAME) / height;
                // U falls from 1 to 0 across the columns and V falls from 1 to 0 up the rows; for
                // width 2, column 0 samples U 1..0.5 and column 1 samples 0.5..0.
                float u0 = 1F - (float) column / width;
                float u1 = 1F - (float) (column + 1) / width;
                float v0 = 1F - (float) row / height;
                float v1 = 1F - (float) (row + 1) / height;
                // Light is sampled at the cell centre, the same point the frame pass uses, so the
                // picture and the frame of one cell get the same light.
                int light = tileLight(painting, (cellX0 + cellX1) / 2F, (cellY0 + cellY1) / 2F);
                // Front face at z = -DEPTH with normal -Z.
                quad(transform, front, new float[][]{
                        {x1, y0, -DEPTH, u1, v0},
                        {x0, y0, -DEPTH, u0, v0},
                        {x0, y1, -DEPTH, u0, v1},
                        {x1, y1, -DEPTH, u1, v1},
                }, 0F, 0F, -1F, light);
            }
        }

        // Frame border on the front, the back face and the outer edges
        VertexConsumer edge = buffers.getBuffer(RenderType.entitySolid(back.atlasLocation()));
        // Second pass over the same cells: border strips and side faces only on outer cells, and
        // the back face on every cell.
        for (int column = 0; column < width; column++) {
            for (int row = 0; row < height; row++) {
                float x0 = -width / 2F + column;
                float x1 = x0 + 1F;
                float y0 = -height / 2F + row;
                float y1 = y0 + 1F;
                int light = tileLight(painting, (x0 + x1) / 2F, (y0 + y1) / 2F);
                // Left and right border strips are FRAME wide and run the full cell height on the
                // outer columns; a width-1 painting gets both on its single column.
                if (column == 0) frontRect(transform, edge, x0, x0 + FRAME, y0, y1, backU0, back.getU(FRAME), backV1, backV0, light);
                if (column == width - 1) frontRect(transform, edge, x1 - FRAME, x1, y0, y1, back.getU(1F - FRAME), backU1, backV1, backV0, light);

                // Top and bottom strips are shortened by FRAME at the outer columns so they do not
                // overlap the side strips in the corners; U is trimmed by the same fraction.
                float innerX0 = x0 + (column == 0 ? FRAME : 0F);
                float innerX1 = x1 - (column == width - 1 ? FRAME : 0F);
                float innerU0 = back.getU(column == 0 ? FRAME : 0F);
                float innerU1 = back.getU(column == width - 1 ? 1F - FRAME : 1F);
                // Row 0 is the lowest row (y0 = -height/2), so this is the bottom strip and the
                // next line adds the top one.
                if (row == 0) frontRect(transform, edge, innerX0, innerX1, y0, y0 + FRAME, innerU0, innerU1, backV1, back.getV(1F - FRAME), light);
                if (row == height - 1) frontRect(transform, edge, innerX0, innerX1, y1 - FRAME, y1, innerU0, innerU1, back.getV(FRAME), backV0, light);

                // Back face at z = +DEPTH with normal +Z, showing the whole back sprite on every
                // cell.
                quad(transform, edge, new float[][]{
                        {x1, y1, DEPTH, backU1, backV0},
                        {x0, y1, DEPTH, backU0, backV0},
                        {x0, y0, DEPTH, backU0, backV1},
                        {x1, y0, DEPTH, backU1, backV1},
                }, 0F, 0F, 1F, light);

                // Outer edge faces span the full slab depth from -DEPTH to +DEPTH and sample only
                // a FRAME-high band of the sprite: the top here (+Y), then bottom (-Y), right (+X)
                // and left (-X).
                if (row == height - 1) quad(transform, edge, new float[][]{{x1, y1, -DEPTH, backU1, backV0}, {x0, y1, -DEPTH, backU0, backV0}, {x0, y1, DEPTH, backU0, back.getV(FRAME)}, {x1, y1, DEPTH, backU1, back.getV(FRAME)}}, 0F, 1F, 0F, light);
                if (row == 0) quad(transform, edge, new float[][]{{x1, y0, DEPTH, backU1, backV0}, {x0, y0, DEPTH, backU0, backV0}, {x0, y0, -DEPTH, backU0, back.getV(FRAME)}, {x1, y0, -DEPTH, backU1, back.getV(FRAME)}}, 0F, -1F, 0F, light);
                if (column == width - 1) quad(transform, edge, new float[][]{{x1, y1, DEPTH, backU0, backV0}, {x1, y0, DEPTH, backU0, backV1}, {x1, y0, -DEPTH, back.getU(FRAME), backV1}, {x1, y1, -DEPTH, back.getU(FRAME), backV0}}, 1F, 0F, 0F, light);
                if (column == 0) quad(transform, edge, new float[][]{{x0, y1, -DEPTH, backU0, backV0}, {x0, y0, -DEPTH, backU0, backV1}, {x0, y0, DEPTH, back.getU(FRAME), backV1}, {x0, y1, DEPTH, back.getU(FRAME), backV0}}, -1F, 0F, 0F, light);
            }
        }

        // Must match the pushPose above before the base renderer runs with the same PoseStack.
        pose.popPose();
        super.render(painting, yaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * Emits an axis-aligned rectangle on the front plane at z = -DEPTH facing -Z, with vBottom at
     * y0 and vTop at y1; it is used only for the frame strips.
     */
    private static void frontRect(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float x0, float x1,
            float y0, float y1,
            float u0, float u1,
            float vBottom, float vTop,
            int light
    ) {
        quad(pose, consumer, new float[][]{
                {x1, y0, -DEPTH, u1, vBottom},
                {x0, y0, -DEPTH, u0, vBottom},
                {x0, y1, -DEPTH, u0, vTop},
                {x1, y1, -DEPTH, u1, vTop},
        }, 0F, 0F, -1F, light);
    }

    // Samples the light of the block a tile of the painting sits in
    private static int tileLight(SacredPaintingEntity painting, float localX, float localY) {
        // Starts from the entity's own block, then replaces only the horizontal axis that runs
        // along the wall; the other axis stays at the entity's block.
        int x = painting.getBlockX();
        int z = painting.getBlockZ();
        Direction direction = painting.getDirection();
        // localX becomes a world offset along the wall, with its sign set by the facing; facing
        // NORTH with getX() = 10.5 and localX = -0.5 gives block x 10.
        if (direction == Direction.NORTH) x = Mth.floor(painting.getX() + localX);
        if (direction == Direction.SOUTH) x = Mth.floor(painting.getX() - localX);
        if (direction == Direction.WEST) z = Mth.floor(painting.getZ() - localX);
        if (direction == Direction.EAST) z = Mth.floor(painting.getZ() + localX);
        // Y always comes from localY; with getY() = 64.5, row centres -0.5 and 0.5 on a height-2
        // painting sample y 64 and 65.
        return LevelRenderer.getLightColor(painting.level(), new BlockPos(x, Mth.floor(painting.getY() + localY), z));
    }

    /**
     * Writes the given rows in order, each as x, y, z, u, v, with white colour, no overlay, one
     * packed light and one normal, all transformed by pose; the quad's winding follows the row
     * order callers pass.
     */
    private static void quad(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float[][] vertices,
            float nx,
            float ny,
            float nz,
            int light
    ) {
        for (float[] v : vertices) {
            consumer.addVertex(pose, v[0], v[1], v[2])
                    .setColor(-1)
                    .setUv(v[3], v[4])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose, nx, ny, nz);
        }
    }
}
