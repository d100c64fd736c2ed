/*
 * Runs a timed blessing gesture for server players. request checks the player and the block they
 * claim to aim at, locks a blessing station if that is the target, stores a Session per player and
 * broadcasts a start animation payload. Each player tick re-checks the session and cancels it if
 * the player moves, stops being ready or loses the target. Once CrossGesture.DURATION ticks have
 * passed, the tick either finishes the station or turns a full water cauldron into holy water,
 * then cancels. cancel removes the session, unlocks any station and broadcasts the stop payload.
 */
package com.welrera.blessing;

import com.welrera.ModContent;
import com.welrera.network.BlessingAnimationPayload;
import com.welrera.prayer.KneelerPrayer;
import com.welrera.prayer.PrayerKneelerBlock;
import com.welrera.station.BlessingStationBlock;
import com.welrera.station.BlessingStationContent;
import com.welrera.station.BlessingStationEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

@EventBusSubscriber(modid = "sacred_relics")
public final class BlessingPreview {
    /**
     * origin is the player position at start for the movement check, started is game time, and
     * station is null for non-station targets.
     */
    private record Session(BlockPos target, Vec3 origin, long started,
                           BlessingStationEntity station, ServerLevel level) {}
    /**
     * Keyed by player UUID, so a player holds at most one session; request refuses to start a
     * second.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();

    private BlessingPreview() {
    }

    public static boolean hasRosary(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(inventory -> inventory.findFirstCurio(stack -> stack.is(ModContent.TRUE_CROSS_ROSARY.get())).isPresent())
                .orElse(false);
    }

    /**
     * Only a water cauldron at maximum fill counts; partly filled cauldrons return false.
     */
    public static boolean fullWater(Player player, BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        return state.is(Blocks.WATER_CAULDRON)
                && state.getValue(LayeredCauldronBlock.LEVEL) == LayeredCauldronBlock.MAX_FILL_LEVEL;
    }

    /**
     * containerMenu equal to inventoryMenu means no other container screen is open; the rosary
     * must be worn in a Curios slot.
     */
    public static boolean ready(Player player) {
        return player.isAlive() && !player.isSpectator() && !player.isSleeping()
                && !player.isPassenger() && !player.isFallFlying()
                && !player.isInWaterOrBubble() && player.onGround()
                && !player.isUsingItem() && player.containerMenu == player.inventoryMenu && hasRosary(player);
    }

    /**
     * Casts a ray from the eyes, ignoring fluids, up to the smaller of 5 and the player's reach,
     * e.g. 4.5 for reach 4.5 but 5 for reach 6. It returns a full water cauldron, a usable
     * kneeler's base, an available station's position, or null.
     */
    public static BlockPos target(Player player) {
        double reach = Math.min(5.0, player.blockInteractionRange());
        Vec3 from = player.getEyePosition();
        HitResult hit = player.level().clip(new ClipContext(
                from, from.add(player.getViewVector(1.0F).scale(reach)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos clicked = block.getBlockPos();
        if (fullWater(player, clicked)) return clicked;
        if (player.level().getBlockState(clicked).getBlock() instanceof PrayerKneelerBlock) {
            BlockPos base = PrayerKneelerBlock.base(player.level(), clicked);
            return KneelerPrayer.canUse(player, base) ? base : null;
        }
        BlessingStationEntity station = BlessingStationBlock.tableAt(player.level(), clicked);
        return station != null && station.available() ? station.getBlockPos() : null;
    }

    public static boolean active(Player player) { return ACTIVE.containsKey(player.getUUID()); }

    /**
     * The client's claimed position must equal the server's own target computation, so a stale or
     * forged claim is refused.
     */
    public static boolean request(ServerPlayer player, BlockPos claimed) {
        if (claimed == null || active(player) || KneelerPrayer.active(player)
                || !ready(player) || !claimed.equals(target(player))
                || !player.level().mayInteract(player, claimed)) return false;
        BlessingStationEntity station = player.level().getBlockEntity(claimed)
                instanceof BlessingStationEntity table ? table : null;
        // A station is locked to this player before the session is stored; a failed lock means
        // another player holds it.
        if (station != null && !station.lock(player.getUUID())) return false;
        // Cauldrons have no lock, so existing station-less sessions in the same level on the same
        // position block a second player.
        if (station == null && ACTIVE.values().stream().anyMatch(session -> session.station() == null
                && session.level() == player.level() && session.target().equals(claimed))) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.cauldron_busy"), true);
            return false;
        }
        long now = player.level().getGameTime();
        ACTIVE.put(player.getUUID(), new Session(claimed.immutable(), player.position(), now, station, player.serverLevel()));
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new BlessingAnimationPayload(player.getUUID(), now, true));
        return true;
    }

    /**
     * Does nothing when the player has no session, so the event handlers can call it
     * unconditionally.
     */
    public static void cancel(ServerPlayer player) {
        Session session = ACTIVE.remove(player.getUUID());
        if (session != null && session.station() != null) session.station().unlock(player.getUUID());
        if (session != null) {
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                    new BlessingAnimationPayload(player.getUUID(), session.started(), false));
        }
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Session session = ACTIVE.get(player.getUUID());
        if (session == null) return;
        // For a station, the block entity at the target must still be the same object captured at
        // request time, still owned by this player and with ingredients ready.
        boolean validTarget = session.station() == null
                ? session.level() == player.level() && fullWater(player, session.target())
                && player.level().mayInteract(player, session.target())
                && visibleCauldron(player, session.target())
                : player.level().getBlockEntity(session.target()) == session.station()
                && session.station().ownedBy(player.getUUID()) && session.station().ingredientsReady()
                && player.level().mayInteract(player, session.target())
                && visibleTable(player, session.target());
        // 0.36 is 0.6 squared, so moving more than 0.6 blocks from the starting position cancels
        // the blessing.
        if (!ready(player) || !validTarget || player.position().distanceToSqr(session.origin()) > 0.36) {
            cancel(player);
            return;
        }
        if (player.level().getGameTime() - session.started() < CrossGesture.DURATION) return;
        // The message shows only when finish reports success; the session is cancelled afterwards
        // either way.
        if (session.station() != null && session.station().finish(player.getUUID())) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.scripture_ready"), true);
        }
        // The water level is checked again so a cauldron emptied on the final tick is not
        // converted.
        if (session.station() == null && fullWater(player, session.target())) {
            player.level().setBlockAndUpdate(session.target(),
                    BlessingStationContent.HOLY_WATER_CAULDRON.get().defaultBlockState()
                            .setValue(LayeredCauldronBlock.LEVEL, LayeredCauldronBlock.MAX_FILL_LEVEL));
            player.displayClientMessage(Component.translatable("message.sacred_relics.water_blessed"), true);
        }
        cancel(player);
    }

    /**
     * Aims 0.25 above the block centre; the cauldron counts as visible if the ray misses
     * everything or stops on the cauldron itself.
     */
    private static boolean visibleCauldron(Player player, BlockPos pos) {
        Vec3 from = player.getEyePosition();
        Vec3 destination = Vec3.atCenterOf(pos).add(0.0, 0.25, 0.0);
        if (from.distanceToSqr(destination) > Math.pow(Math.min(5.0, player.blockInteractionRange()), 2.0)) {
            return false;
        }
        BlockHitResult hit = player.level().clip(new ClipContext(from, destination,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos);
    }

    private static boolean visibleTable(Player player, BlockPos pos) {
        Vec3 from = player.getEyePosition();
        BlockState state = player.level().getBlockState(pos);
        if (!(state.getBlock() instanceof BlessingStationBlock)) return false;
        // The table covers its own position and the block clockwise of its facing; a part out of
        // reach is skipped, so either half being visible is enough.
        for (BlockPos part : new BlockPos[]{pos, pos.relative(state.getValue(BlessingStationBlock.FACING).getClockWise())}) {
            Vec3 destination = Vec3.atCenterOf(part).add(0.0, 0.3, 0.0);
            if (from.distanceToSqr(destination) > Math.pow(Math.min(5.0, player.blockInteractionRange()), 2)) continue;
            BlockHitResult hit = player.level().clip(new ClipContext(from, destination, ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE, player));
            if (hit.getType() == HitResult.Type.BLOCK
                    && BlessingStationBlock.ownerPos(player.level(), hit.getBlockPos()).equals(pos)) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out cancels so the station lock and the map entry are released.
        if (event.getEntity() instanceof ServerPlayer player) cancel(player);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) cancel(player);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) { ACTIVE.clear(); }
}
