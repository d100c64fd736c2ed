/*
 * Runs server-side kneeling prayer sessions at a prayer kneeler. A player who passes the
 * readiness, reach and sight checks is snapped onto the kneeling spot and stored in a static map
 * keyed by UUID, and an animation start packet goes to them and to everyone tracking them. Each
 * player tick re-checks the session and ends it if the player drifts away, changes level, stops
 * being ready or the kneeler is no longer complete. After KneelingGesture.DURATION ticks it grants
 * the chosen blessing and ends. Logout, dimension change and server stop also clear sessions,
 * because the static map outlives players and levels.
 */
package com.welrera.prayer;

import com.welrera.blessing.BlessingPreview;
import com.welrera.network.KneelingAnimationPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "sacred_relics")
public final class KneelerPrayer {
    /**
     * One kneeling session. origin is the spot the player was moved to, started is the game time
     * used both for the duration and in the animation packets, and rosary can change only from
     * true to false while the session lasts.
     */
    private record Session(
            ServerLevel level,
            BlockPos base,
            Vec3 origin,
            long started,
            PrayerBlessings.Kind kind,
            boolean rosary
    ) {
    }

    /**
     * At most one session per player UUID; start scans all values so that two players cannot kneel
     * at the same kneeler in the same level.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();

    public static boolean active(Player player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    /**
     * Checked both at start and on every session tick, so any condition failing mid-prayer ends
     * the session; the last check fails whenever a container other than the player's own inventory
     * is open.
     */
    public static boolean ready(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && !player.isSleeping()
                && !player.isPassenger()
                && !player.isFallFlying()
                && !player.isInWaterOrBubble()
                && supported(player)
                && !player.isUsingItem()
                && player.containerMenu == player.inventoryMenu;
    }

    // On the ground, or standing on something just below the feet
    private static boolean supported(Player player) {
        // Probes a box 0.05 below the player, so any collision just under the feet counts as
        // support even when onGround is false.
        return player.onGround() || !player.level().noCollision(player, player.getBoundingBox().move(0.0D, -0.05D, 0.0D));
    }

    public static boolean canUse(Player player, BlockPos pos) {
        if (!PrayerKneelerBlock.complete(player.level(), pos) || !player.level().mayInteract(player, pos)) return false;
        Direction facing = player.level().getBlockState(pos).getValue(PrayerKneelerBlock.FACING);
        Vec3 spot = PrayerKneelerBlock.kneelingPosition(pos, facing);
        Vec3 offset = player.position().subtract(spot);
        // The player must be within 1 block vertically and 1.5 blocks horizontally of the kneeling
        // spot (2.25 = 1.5 squared).
        if (Math.abs(offset.y) > 1.0D || offset.horizontalDistanceSqr() > 2.25D) return false;
        // Projects the offset onto the facing direction; facing east with an offset x of -0.2
        // gives -0.2, which is more than 0.15 behind the spot and is rejected.
        if (offset.x * facing.getStepX() + offset.z * facing.getStepZ() < -0.15D) return false;
        // The kneeler must be in direct sight
        Vec3 from = player.getEyePosition();
        // Aims 0.25 below the centre of the block above the base.
        Vec3 to = Vec3.atCenterOf(pos.above()).add(0.0D, -0.25D, 0.0D);
        BlockHitResult hit = player.level().clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // A miss, or a hit on any block whose base resolves to this kneeler, counts as visible; a
        // hit on anything else blocks the use.
        return hit.getType() == HitResult.Type.MISS || PrayerKneelerBlock.base(player.level(), hit.getBlockPos()).equals(pos);
    }

    /**
     * For requests, the claimed position must also equal the player's BlessingPreview target; only
     * interaction-driven starts skip that match.
     */
    public static boolean request(ServerPlayer player, BlockPos claimed) {
        return start(player, claimed, false);
    }

    private static boolean start(ServerPlayer player, BlockPos claimed, boolean interaction) {
        if (claimed == null
                || active(player)
                || BlessingPreview.active(player)
                || !ready(player)
                || !interaction && !claimed.equals(BlessingPreview.target(player))
                || !canUse(player, claimed)) return false;
        // Rejects with a status message when another session already holds this kneeler in the
        // same level.
        if (ACTIVE.values().stream().anyMatch(s -> s.level() == player.level() && s.base().equals(claimed))) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.kneeler_busy"), true);
            return false;
        }
        PrayerBlessings.Kind kind = PrayerBlessings.selected(player);
        if (kind == null) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.prayer_choose_first"), true);
            return false;
        }
        Direction facing = player.level().getBlockState(claimed).getValue(PrayerKneelerBlock.FACING);
        Vec3 spot = PrayerKneelerBlock.kneelingPosition(claimed, facing);
        // Moves the current bounding box to the kneeling spot and refuses if it would collide
        // there, before the player's position is changed.
        AABB candidate = player.getBoundingBox().move(spot.subtract(player.position()));
        if (!player.level().noCollision(player, candidate)) return false;
        // Position and rotation are set on the server, then sent through connection.teleport so
        // the client moves too; the player faces opposite the kneeler's FACING.
        player.setPos(spot);
        player.setYRot(facing.getOpposite().toYRot());
        player.setYHeadRot(player.getYRot());
        player.setYBodyRot(player.getYRot());
        player.connection.teleport(spot.x, spot.y, spot.z, player.getYRot(), player.getXRot());
        player.setOnGround(true);
        player.setDeltaMovement(Vec3.ZERO);
        long started = player.level().getGameTime();
        // immutable() ensures the stored base cannot change if the caller later mutates a mutable
        // position.
        ACTIVE.put(player.getUUID(), new Session((ServerLevel) player.level(), claimed.immutable(), spot, started, kind, BlessingPreview.hasRosary(player)));
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new KneelingAnimationPayload(player.getUUID(), started, true, player.getYRot()));
        return true;
    }

    /**
     * Does nothing when the player has no session, so the event handlers can call it without
     * checking first.
     */
    public static void cancel(ServerPlayer player) {
        Session old = ACTIVE.remove(player.getUUID());
        if (old != null) PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new KneelingAnimationPayload(player.getUUID(), old.started(), false, player.getYRot()));
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Session s = ACTIVE.get(player.getUUID());
        if (s == null) return;
        // Allows 0.3 blocks of drift from origin (0.09 = 0.3 squared); any listed condition
        // failing ends the session.
        if (s.level() != player.level() || !ready(player)
                || !PrayerKneelerBlock.complete(player.level(), s.base())
                || !player.level().mayInteract(player, s.base())
                || player.position().distanceToSqr(s.origin()) > 0.09D) {
            cancel(player); return;
        }
        // Losing the rosary mid-prayer drops the bonus for the rest of the session. Records are
        // immutable, so the session is replaced, and nothing sets the flag back to true.
        if (s.rosary() && !BlessingPreview.hasRosary(player)) {
            s = new Session(s.level(), s.base(), s.origin(), s.started(), s.kind(), false);
            ACTIVE.put(player.getUUID(), s);
        }
        // With DURATION 160, a session started at game time 1000 grants on the first tick at or
        // after 1160.
        if (player.level().getGameTime() - s.started() >= KneelingGesture.DURATION) {
            PrayerBlessings.grant(player, s.kind(), s.rosary());
            // The message's second argument is 30 with a rosary and 20 without.
            player.displayClientMessage(Component.translatable("message.sacred_relics.prayer_granted", PrayerBlessings.name(s.kind()), s.rosary()
                    ? 30 : 20), true);
            cancel(player);
        }
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer p) cancel(p); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getEntity() instanceof ServerPlayer p) cancel(p); }
    /**
     * Clears every session without sending stop packets.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event) { ACTIVE.clear(); }
    private KneelerPrayer() {}
}
