/*
 * A client item renderer, shared through one lazily made instance, that draws the grail from
 * animation data loaded on each resource reload. Each frame, `renderByItem` resolves a visual
 * state from the stack's water flag, the interpolated game time, the saved cooldown end, the
 * owner's vanilla cooldown and drinking progress. It then gets one matrix per bone for that
 * state's clip and time. The gold baked model is drawn under the body bone, and then each textured
 * cube's faces are drawn under its own bone. Stacks are linked to the entities holding them
 * through `captureOwner`, kept weakly so neither side is held alive.
 */
package com.welrera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welrera.HolyGrailItem;
import com.welrera.WelreRa;
import com.welrera.grail.GrailAnimationData;
import com.welrera.grail.HolyGrailVisualState;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws the Holy Grail: its gold model on the body bone and the animated cubes of its
 * {@link GrailAnimationData}, posed by the clip that {@link HolyGrailVisualState} picks.
 */
public final class HolyGrailRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation DATA = ResourceLocation.fromNamespaceAndPath("sacred_relics", "grail/holy_grail.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("sacred_relics", "textures/item/holy_grail.png");
    private static HolyGrailRenderer instance;
    /**
     * `ItemStack` does not override `equals`, so lookups match by instance. Keys are weak and
     * values are `WeakReference`s, so this map keeps neither stacks nor entities alive; the test
     * checks that an owner gets collected.
     */
    private final Map<ItemStack, WeakReference<LivingEntity>> owners = new WeakHashMap<>();
    /**
     * This stays null until a reload succeeds, and is reset to null when a reload fails; rendering
     * then draws nothing.
     */
    private GrailAnimationData data;

    private HolyGrailRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static HolyGrailRenderer instance() {
        // Created on first call, which needs the Minecraft client instance to exist.
        if (instance == null) instance = new HolyGrailRenderer();
        return instance;
    }

    public static boolean isDrinking(LivingEntity player, ItemStack stack, HumanoidArm arm) {
        // The stack must be the very instance being used, so a copy does not count. The main hand
        // maps to the main arm and the off hand to the opposite arm, so a right-handed player
        // drinking from the off hand matches `LEFT`.
        if (!player.isUsingItem() || player.getUseItem() != stack) return false;
        HumanoidArm main = player.getMainArm();
        return arm == (player.getUsedItemHand() == InteractionHand.MAIN_HAND ? main : main.getOpposite());
    }

    public static float elapsedTicks(LivingEntity player, ItemStack stack, float partialTick) {
        // 31 ticks of use plus a partial tick of 0.5 gives 31.5; anything not being drunk gives 0.
        return player.isUsingItem() && player.getUseItem() == stack ? player.getTicksUsingItem() + partialTick : 0F;
    }

    public static void captureOwner(ItemStack stack, LivingEntity owner) {
        // A null owner is ignored; a new owner replaces any earlier one for the same stack.
        if (owner != null) instance().owners.put(stack, new WeakReference<>(owner));
    }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        try (InputStream stream = manager.open(DATA)) {
            data = GrailAnimationData.read(stream);
        } catch (IOException | RuntimeException exception) {
            data = null;
            WelreRa.LOGGER.error("Could not read Holy Grail animation {}", DATA, exception);
        }
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.getInstance();
        if (data == null || minecraft.level == null) return;
        float partial = minecraft.getTimer().getGameTimeDeltaPartialTick(true);
        // An unknown stack, or an owner already collected, yields a null owner, so the grail is
        // drawn as not drinking and without a vanilla cooldown.
        LivingEntity owner = owners.getOrDefault(stack, new WeakReference<>(null)).get();
        boolean drinking = owner != null && owner.isUsingItem() && owner.getUseItem() == stack;
        HolyGrailVisualState.State state = HolyGrailVisualState.resolve(HolyGrailItem.hasWater(stack),
                minecraft.level.getGameTime() + partial, HolyGrailItem.savedCooldownUntil(stack),
                owner instanceof Player player && player.getCooldowns().isOnCooldown(stack.getItem()),
                drinking, drinking ? elapsedTicks(owner, stack, partial) : 0F);
        // The state's type names the clip; the returned array is indexed by bone number.
        Matrix4f[] bones = data.matrices(state.type().clip, state.seconds());

        pose.pushPose();
        // The outer scale of 1/16 draws the pixel-unit cubes at block size; the gold model, which
        // sits under the body bone, is scaled back up by 16.
        pose.scale(1F / 16F, 1F / 16F, 1F / 16F);
        pose.pushPose();
        pose.mulPose(bones[data.body]);
        pose.scale(16F, 16F, 16F);
        minecraft.getItemRenderer().renderModelLists(minecraft.getModelManager().getModel(HolyGrailClient.GOLD),
                stack, light, overlay, pose, buffers.getBuffer(RenderType.cutout()));
        pose.popPose();
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutout(TEXTURE));
        for (GrailAnimationData.Cube cube : data.cubes) {
            pose.pushPose();
            pose.mulPose(bones[cube.bone()]);
            cube.faces().forEach((face, uv) -> face(consumer, pose.last(), face, cube.from(), cube.to(), uv, light, overlay));
            pose.popPose();
        }
        pose.popPose();
    }

    private static void face(VertexConsumer consumer, PoseStack.Pose pose, String face, Vector3f a, Vector3f b,
                             float[] uv, int light, int overlay) {
        // Rows 0 to 3 are the face corners and row 4 is its normal. Any name other than the first
        // five falls to the down face.
        float[][] corners = switch (face) {
            case "north" -> new float[][]{{b.x, a.y, a.z}, {a.x, a.y, a.z}, {a.x, b.y, a.z}, {b.x, b.y, a.z}, {0, 0, -1}};
            case "south" -> new float[][]{{a.x, a.y, b.z}, {b.x, a.y, b.z}, {b.x, b.y, b.z}, {a.x, b.y, b.z}, {0, 0, 1}};
            case "west" -> new float[][]{{a.x, a.y, a.z}, {a.x, a.y, b.z}, {a.x, b.y, b.z}, {a.x, b.y, a.z}, {-1, 0, 0}};
            case "east" -> new float[][]{{b.x, a.y, b.z}, {b.x, a.y, a.z}, {b.x, b.y, a.z}, {b.x, b.y, b.z}, {1, 0, 0}};
            case "up" -> new float[][]{{a.x, b.y, b.z}, {b.x, b.y, b.z}, {b.x, b.y, a.z}, {a.x, b.y, a.z}, {0, 1, 0}};
            default -> new float[][]{{a.x, a.y, a.z}, {b.x, a.y, a.z}, {b.x, a.y, b.z}, {a.x, a.y, b.z}, {0, -1, 0}};
        };
        // The uv array is read as {u0, v0, u1, v1}, and the values are divided by 16 below. For uv
        // {0, 0, 4, 8}, corner 0 gets (0, 0.5).
        float[][] uvs = {{uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}, {uv[0], uv[1]}};
        float[] normal = corners[4];
        for (int i = 0; i < 4; i++) {
            // A colour of -1 is opaque white, so the texture is drawn untinted.
            consumer.addVertex(pose, corners[i][0], corners[i][1], corners[i][2])
                    .setColor(-1)
                    .setUv(uvs[i][0] / 16F, uvs[i][1] / 16F)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, normal[0], normal[1], normal[2]);
        }
    }
}
