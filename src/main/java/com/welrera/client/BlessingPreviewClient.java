/*
 * Tracks the cross-gesture and kneeling ceremonies on the client and drives how they look and
 * feel. Server payloads arrive in `receive` and `receiveKneeling`, which store a per-player start
 * tick in `ANIMATIONS` and a kneeling flag in `KNEELING`. `elapsed` and `animating` measure
 * progress against level game time, and `pose` bends the player model from that progress during
 * rendering. For the local player, an active ceremony switches to the front third-person camera,
 * locks yaw and pitch each tick, zeroes movement input, cancels interactions and shows a HUD line.
 * The inventory key goes through `ContextualPrayerKey` and either requests a ceremony for the
 * targeted block or cancels the running one. All static state is discarded whenever the client
 * level instance differs from `lastLevel`.
 */
package com.welrera.client;

import com.welrera.blessing.BlessingPreview;
import com.welrera.blessing.CrossGesture;
import com.welrera.network.BlessingAnimationPayload;
import com.welrera.network.BlessingCancelPayload;
import com.welrera.network.BlessingRequestPayload;
import com.welrera.network.KneelingAnimationPayload;
import com.welrera.prayer.KneelerPrayer;
import com.welrera.prayer.KneelingGesture;
import com.welrera.prayer.PrayerKneelerBlock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class BlessingPreviewClient {
    /**
     * The same inventory key both starts and cancels a ceremony, so its current binding text is
     * shown in the HUD prompts.
     */
    public static Component interactionKeyLabel() {
        return Minecraft.getInstance().options.keyInventory.getTranslatedKeyMessage();
    }

    /**
     * Remembers whether the inventory key press now held was taken over by the ceremony. It is
     * reset on a level change or when there is no player.
     */
    private static final ContextualPrayerKey INVENTORY_INTERACTION = new ContextualPrayerKey();
    /**
     * Maps player UUID to the game tick their ceremony started. `tick` removes an entry once game
     * time minus start reaches that player's duration.
     */
    private static final Map<UUID, Long> ANIMATIONS = new HashMap<>();
    /**
     * Players whose ceremony is the kneeling variant. `tick` keeps this a subset of the
     * `ANIMATIONS` keys, and membership decides which duration applies.
     */
    private static final Set<UUID> KNEELING = new HashSet<>();
    private static ClientLevel lastLevel;
    /**
     * Set to 20 when a request is sent and counted down once per client tick. While it is positive
     * the inventory key cancels instead of sending a second request; a local payload clears it.
     */
    private static int pendingTicks;
    /**
     * Non-null only while the ceremony camera override is in effect; holds the camera mode to put
     * back.
     */
    private static CameraType previousCamera;
    private static float previousPitch;
    private static float ceremonyYaw;
    public static boolean kneeling(LivingEntity player) { return KNEELING.contains(player.getUUID()); }
    /**
     * Moving a player into or out of `KNEELING` changes when their animation expires and how long
     * `pose` runs.
     */
    private static int duration(UUID id) { return KNEELING.contains(id) ? KneelingGesture.DURATION : CrossGesture.DURATION; }

    public static void receiveKneeling(KneelingAnimationPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The reset is done here, before the add, because `receive` would otherwise clear the new
        // `KNEELING` entry in its own level-change reset.
        if (mc.level != lastLevel) {
            restoreCamera();
            ANIMATIONS.clear();
            KNEELING.clear();
            lastLevel = mc.level;
        }
        // Added before `receive` runs, so that `duration` inside it already uses the kneeling
        // length when deciding whether to take over the camera.
        if (payload.active()) KNEELING.add(payload.playerId());
        Player player = mc.level.getPlayerByUUID(payload.playerId());
        if (player != null && payload.active()) {
            // Each rotation and its previous-tick (`O`) field get the same yaw, so rendering snaps
            // to the kneeler's facing with no interpolated turn.
            player.setYRot(payload.yaw()); player.yRotO = payload.yaw();
            player.setYBodyRot(payload.yaw()); player.yBodyRotO = payload.yaw();
            player.setYHeadRot(payload.yaw()); player.yHeadRotO = payload.yaw();
        }
        // The start is clamped to the current game time so `elapsed` cannot go negative. Example:
        // payload start 1005, client time 1000: start becomes 1000 and elapsed reads 0 instead of
        // -5, which `animating` would treat as not running.
        receive(new BlessingAnimationPayload(payload.playerId(), Math.min(payload.startTick(), mc.level.getGameTime()), payload.active()));
        if (!payload.active()) KNEELING.remove(payload.playerId());
    }

    /**
     * True only when the block `BlessingPreview.target` points at is a `PrayerKneelerBlock`.
     */
    private static boolean kneelerTarget() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return false;
        var pos = BlessingPreview.target(mc.player);
        return pos != null && mc.level.getBlockState(pos).getBlock() instanceof PrayerKneelerBlock;
    }

    /**
     * While kneeling or aiming at a kneeler, readiness comes from `KneelerPrayer`; otherwise it
     * comes from `BlessingPreview`. With no player it is false.
     */
    private static boolean readyForPrayer() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && (kneeling(player) || kneelerTarget()
                ? KneelerPrayer.ready(player) : BlessingPreview.ready(player));
    }

    private BlessingPreviewClient() {
    }

    /** Starts or cancels a client cross ceremony and synchronizes third-person camera. */
    public static void receive(BlessingAnimationPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        if (minecraft.level != lastLevel) {
            restoreCamera();
            ANIMATIONS.clear();
            KNEELING.clear();
            lastLevel = minecraft.level;
        }
        // Entries are stored for every player, not only the local one, so `pose` can animate
        // remote players too.
        if (payload.active()) {
            ANIMATIONS.put(payload.playerId(), payload.startTick());
        } else {
            ANIMATIONS.remove(payload.playerId());
        }
        // Camera handling below applies only to the local player.
        if (!payload.playerId().equals(minecraft.player.getUUID())) return;
        // A payload for the local player answers any request in flight, so the pending window
        // ends.
        pendingTicks = 0;
        // A start tick already past the duration restores the camera instead of taking it over.
        if (payload.active() && elapsed(minecraft.player, 0.0F) < duration(minecraft.player.getUUID())) {
            // Repeated active payloads must not overwrite the saved camera with the override mode
            // itself.
            if (previousCamera == null) {
                previousCamera = minecraft.options.getCameraType();
                previousPitch = minecraft.player.getXRot();
                ceremonyYaw = minecraft.player.getYRot();
                minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                minecraft.player.setXRot(0.0F);
                minecraft.player.xRotO = 0.0F;
            }
        } else restoreCamera();
    }

    /** Returns elapsed active ticks for a player, including a supplied render partial tick. */
    public static float elapsed(LivingEntity player, float partialTick) {
        // Example: started 200, game time 210, partial 0.5 gives 10.5. With no entry the result is
        // -1.
        Long started = ANIMATIONS.get(player.getUUID());
        return started == null ? -1.0F
                : (float) (player.level().getGameTime() - started) + partialTick;
    }

    public static boolean animating(LivingEntity player) {
        float time = elapsed(player, 0.0F);
        // Running means elapsed is in [0, duration). The -1 of a missing entry falls outside that
        // range.
        return time >= 0.0F && time < duration(player.getUUID());
    }

    public static boolean localActive() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && animating(player);
    }

    /**
     * Drops the local entries at once rather than waiting for the server. The server is told only
     * when a connection exists. The request window is cleared and the camera restored.
     */
    private static void cancelLocal() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            ANIMATIONS.remove(minecraft.player.getUUID());
            KNEELING.remove(minecraft.player.getUUID());
        }
        if (minecraft.getConnection() != null) {
            PacketDistributor.sendToServer(BlessingCancelPayload.INSTANCE);
        }
        pendingTicks = 0;
        restoreCamera();
    }

    /**
     * Does nothing unless an override was saved, so it can be called freely every tick.
     */
    private static void restoreCamera() {
        Minecraft minecraft = Minecraft.getInstance();
        if (previousCamera == null) return;
        // The saved mode is put back only if the camera is still front third-person, so a camera
        // change the player made during the ceremony is kept.
        if (minecraft.options.getCameraType() == CameraType.THIRD_PERSON_FRONT) {
            minecraft.options.setCameraType(previousCamera);
        }
        if (minecraft.player != null) {
            minecraft.player.setXRot(previousPitch);
            minecraft.player.xRotO = previousPitch;
        }
        previousCamera = null;
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Key state and the request window are also cleared here, since both belong to the
        // previous level.
        if (minecraft.level != lastLevel) {
            restoreCamera();
            ANIMATIONS.clear();
            KNEELING.clear();
            INVENTORY_INTERACTION.reset();
            pendingTicks = 0;
            lastLevel = minecraft.level;
        }
        if (minecraft.level == null || minecraft.player == null) {
            restoreCamera();
            return;
        }
        if (pendingTicks > 0) pendingTicks--;
        // Expiry uses each player's own duration. That depends on `KNEELING`, so expiry must run
        // before `retainAll` prunes it.
        ANIMATIONS.entrySet().removeIf(entry ->
                minecraft.level.getGameTime() - entry.getValue() >= duration(entry.getKey()));
        KNEELING.retainAll(ANIMATIONS.keySet());
        // While the local ceremony runs, rotation is pinned as long as no screen is open and
        // prayer is still ready. Opening any screen or losing readiness cancels the ceremony and
        // notifies the server.
        if (!localActive()) {
            restoreCamera();
        } else if (minecraft.screen == null && readyForPrayer()) {
            minecraft.player.setYRot(ceremonyYaw); minecraft.player.yRotO = ceremonyYaw;
            minecraft.player.yBodyRot = ceremonyYaw; minecraft.player.yBodyRotO = ceremonyYaw;
            minecraft.player.setXRot(0.0F); minecraft.player.xRotO = 0.0F;
        } else cancelLocal();
    }

    /**
     * Highest priority lets this handler claim the inventory key before lower-priority subscribers
     * see the press.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void key(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            INVENTORY_INTERACTION.reset();
            return;
        }
        // The target is looked up only with no screen open; with a screen it stays null, so no
        // request can be made.
        BlockPos target = minecraft.screen == null ? BlessingPreview.target(minecraft.player) : null;
        // The key is claimed while a ceremony runs, while a request is pending, or when there is
        // no screen, there is a target and prayer is ready.
        boolean context = localActive() || pendingTicks > 0 || (minecraft.screen == null && target != null && readyForPrayer());
        INVENTORY_INTERACTION.handle(minecraft.options.keyInventory, event.getKey(), event.getScanCode(),
                event.getAction(), minecraft.screen != null, context, () -> {
                    // The claimed key toggles: pressing it while running or pending cancels, and
                    // otherwise it sends a request for the target.
                    if (localActive() || pendingTicks > 0) cancelLocal();
                    else if (target != null) {
                        pendingTicks = 20;
                        PacketDistributor.sendToServer(new BlessingRequestPayload(target));
                    }
                });
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        // During the ceremony every movement input and sprinting is cleared, so the player stays
        // in place.
        if (!localActive()) return;
        var input = event.getInput();
        input.leftImpulse = 0.0F;
        input.forwardImpulse = 0.0F;
        input.shiftKeyDown = false;
        input.jumping = false;
        input.right = false;
        input.left = false;
        input.down = false;
        input.up = false;
        event.getEntity().setSprinting(false);
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        // Attack, use and pick actions are blocked without swinging the hand while the local
        // ceremony runs.
        if (localActive()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null || minecraft.options.hideGui) return;
        boolean active = localActive();
        // When idle, the prompt appears only if prayer is ready and a target is aimed at.
        if (!active && (!readyForPrayer() || BlessingPreview.target(minecraft.player) == null)) return;
        // While active, kneeling membership picks the text; when idle, whether the target is a
        // kneeler picks it, giving four possible keys.
        boolean kneelerActive = active ? kneeling(minecraft.player) : kneelerTarget();
        Component text = Component.translatable(active
                ? (kneelerActive ? "gui.sacred_relics.kneeler_active" : "gui.sacred_relics.cross_preview")
                : (kneelerActive ? "gui.sacred_relics.kneeler_prompt" : "gui.sacred_relics.bless_prompt"),
                interactionKeyLabel());
        GuiGraphics gr = event.getGuiGraphics();
        gr.drawCenteredString(minecraft.font, text, gr.guiWidth() / 2, gr.guiHeight() - 70, 0xEACB81);
    }

    public static void pose(PlayerModel<?> model, LivingEntity player, float ageInTicks) {
        // Bent meshes are cleared on every call, so a player who is not animating renders with
        // plain limbs.
        BentArmMesh.clear(model.rightArm);
        BentArmMesh.clear(model.rightSleeve);
        BentArmMesh.clear(model.leftArm);
        BentArmMesh.clear(model.leftSleeve);
        // `ageInTicks` minus `tickCount` is the render partial tick, so the gesture moves smoothly
        // between game ticks.
        float elapsed = elapsed(player, ageInTicks - player.tickCount);
        BentLegMesh.clear(model.rightLeg); BentLegMesh.clear(model.leftLeg);
        BentLegMesh.clear(model.rightPants); BentLegMesh.clear(model.leftPants);
        // Outside the active window the vanilla pose is left as it is.
        if (elapsed < 0.0F || elapsed >= duration(player.getUUID())) return;
        // Kneeling sets both legs to one thigh angle and one knee bend, with the pants copying the
        // legs. `elapsed` is then remapped by `crossTime`, so the arm gesture follows its own
        // timeline inside the kneel.
        if (kneeling(player)) {
            model.rightLeg.xRot = model.leftLeg.xRot = KneelingGesture.thigh(elapsed);
            model.rightLeg.yRot = model.leftLeg.yRot = 0.0F;
            model.rightLeg.zRot = model.leftLeg.zRot = 0.0F;
            model.rightPants.copyFrom(model.rightLeg); model.leftPants.copyFrom(model.leftLeg);
            float bend = KneelingGesture.knee(elapsed);
            BentLegMesh.bind(model.rightLeg, bend); BentLegMesh.bind(model.leftLeg, bend);
            BentLegMesh.bind(model.rightPants, bend); BentLegMesh.bind(model.leftPants, bend);
            elapsed = KneelingGesture.crossTime(elapsed);
        }
        CrossGesture.Pose right = CrossGesture.sample(elapsed);
        ModelPart arm = model.rightArm;
        // Each angle blends from the vanilla pose to the gesture by `weight`. Example: vanilla 0,
        // gesture -1.2, weight 0.5 gives -0.6.
        arm.xRot = Mth.lerp(right.weight(), arm.xRot, right.xRot());
        arm.yRot = Mth.lerp(right.weight(), arm.yRot, right.yRot());
        arm.zRot = Mth.lerp(right.weight(), arm.zRot, right.zRot());
        // The sleeve copies the arm after it is set. The elbow bend is scaled by `weight` so it
        // fades in and out with the blend.
        model.rightSleeve.copyFrom(arm);
        BentArmMesh.bind(arm, right.elbow() * right.weight());
        BentArmMesh.bind(model.rightSleeve, right.elbow() * right.weight());

        CrossGesture.Pose left = CrossGesture.sampleLeft(elapsed);
        model.leftArm.xRot = Mth.lerp(left.weight(), model.leftArm.xRot, left.xRot());
        model.leftArm.yRot = Mth.lerp(left.weight(), model.leftArm.yRot, left.yRot());
        model.leftArm.zRot = Mth.lerp(left.weight(), model.leftArm.zRot, left.zRot());
        model.leftSleeve.copyFrom(model.leftArm);
        BentArmMesh.bind(model.leftArm, left.elbow() * left.weight());
        BentArmMesh.bind(model.leftSleeve, left.elbow() * left.weight());

        // The head bow blends with the right arm's weight, and the hat copies the head afterwards.
        model.head.xRot = Mth.lerp(right.weight(), model.head.xRot, CrossGesture.headBow(elapsed));
        model.hat.copyFrom(model.head);
    }
}
