/*
 * Registers three beneficial mob effects under the sacred_relics namespace and runs a server-side
 * prayer menu that lets a player pick one of them at a kneeler block. open checks the player's
 * state and reach, stores a per-player Menu that expires 1,200 ticks later, and sends a
 * PrayerMenuPayload. choose takes that stored menu and, if it still matches the level, position
 * and checks, writes the choice into the player's persistent data. grant replaces any current
 * blessing with the given kind, and markCombat and resting decide when the courage effect may
 * heal; the static MENUS map is emptied through forget and clearMenus.
 */
package com.welrera.prayer;

import com.welrera.blessing.BlessingPreview;
import com.welrera.network.PrayerMenuPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PrayerBlessings {
    /**
     * Durations are in game ticks; at 20 ticks per second, 24,000 is 20 minutes and 36,000 is 30
     * minutes.
     */
    public static final int DURATION = 24_000, ROSARY_DURATION = 36_000;

    /**
     * Keys in the player's persistent data: the chosen kind's ordinal, and the game time of the
     * last marked combat.
     */
    private static final String CHOICE = "WelreRaPrayerChoice", COMBAT = "WelreRaLastCombat";

    /**
     * Ordinals 0 to 2 are stored in persistent data and sent in payloads, so reordering the
     * constants changes what saved choices mean.
     */
    public enum Kind {COURAGE, DILIGENCE, PILGRIM}

    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "sacred_relics");

    public static final DeferredHolder<MobEffect, MobEffect> COURAGE = EFFECTS.register(
            "blessing_of_courage", () -> new BlessingEffect(Kind.COURAGE));

    public static final DeferredHolder<MobEffect, MobEffect> DILIGENCE = EFFECTS.register(
            "blessing_of_diligence", () -> new BlessingEffect(Kind.DILIGENCE));

    /**
     * Only this effect carries an attribute modifier: +15% movement speed, applied as
     * ADD_MULTIPLIED_TOTAL.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PILGRIM = EFFECTS.register(
            "blessing_of_the_pilgrim", () -> new BlessingEffect(Kind.PILGRIM).addAttributeModifier(
                    Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("sacred_relics", "prayer_travel_speed"),
                    0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * One pending menu per player: the level and immutable kneeler position it was opened for, and
     * the game time after which a choice is rejected.
     */
    private record Menu(ServerLevel level, BlockPos pos, long expires) {}

    /**
     * Keyed by player UUID, so opening a menu again replaces the earlier entry.
     */
    private static final Map<UUID, Menu> MENUS = new HashMap<>();

    public static DeferredHolder<MobEffect, MobEffect> effect(Kind kind) {
        return switch (kind) {
            case COURAGE -> COURAGE;
            case DILIGENCE -> DILIGENCE;
            case PILGRIM -> PILGRIM;
        };
    }

    /**
     * A missing key is read as -1, so both an absent choice and a stored int outside 0..2 give
     * null.
     */
    public static Kind selected(Player p) {
        int v = p.getPersistentData().contains(CHOICE) ? p.getPersistentData().getInt(CHOICE) : -1;
        return v >= 0 && v < 3 ? Kind.values()[v] : null;
    }

    public static void select(Player p, Kind kind) {
        p.getPersistentData().putInt(CHOICE, kind.ordinal());
    }

    /**
     * Checks kinds in declaration order and returns the first one present; grant removes all three
     * before adding one, so effects added through it never overlap.
     */
    public static Kind active(LivingEntity p) {
        for (Kind kind : Kind.values()) if (p.hasEffect(effect(kind))) return kind;
        return null;
    }

    /**
     * Gives 0 when no blessing is active, otherwise the active effect's remaining ticks.
     */
    public static int remaining(LivingEntity p) {
        Kind kind = active(p);
        return kind == null ? 0 : p.getEffect(effect(kind)).getDuration();
    }

    public static Component name(Kind kind) {
        return net.minecraft.network.chat.Component.translatable(effect(kind).value().getDescriptionId());
    }

    public static void grant(ServerPlayer p, Kind kind) {
        grant(p, kind, false);
    }

    /**
     * Removing every blessing first means a new grant replaces, rather than stacks with, an
     * existing one; the instance has amplifier 0, is ambient, hides particles and shows its icon.
     */
    public static void grant(ServerPlayer p, Kind kind, boolean rosary) {
        for (Kind k : Kind.values()) p.removeEffect(effect(k));
        p.addEffect(new MobEffectInstance(effect(kind), rosary ? ROSARY_DURATION : DURATION, 0, true, false, true));
    }

    public static void markCombat(Player p) {
        p.getPersistentData().putLong(COMBAT, p.level().getGameTime());
    }

    /**
     * True if combat was never marked or at least 200 ticks have passed; e.g. combat marked at
     * time 1,000 means the player counts as resting again from time 1,200.
     */
    public static boolean resting(Player p) {
        return !p.getPersistentData().contains(COMBAT)
                || p.level().getGameTime() - p.getPersistentData().getLong(COMBAT) >= 200;
    }

    /**
     * Refuses while a kneeler prayer or blessing preview is running, or when canChoose fails; the
     * payload sends -1 for a missing selection or a missing active blessing.
     */
    public static boolean open(ServerPlayer p, BlockPos pos) {
        if (KneelerPrayer.active(p) || BlessingPreview.active(p) || !canChoose(p, pos)) return false;
        MENUS.put(p.getUUID(), new Menu((ServerLevel) p.level(), pos.immutable(), p.level().getGameTime() + 1_200));
        Kind selected = selected(p), active = active(p);
        PacketDistributor.sendToPlayer(p, new PrayerMenuPayload(
                pos, selected == null ? -1 : selected.ordinal(), active == null ? -1 : active.ordinal(),
                remaining(p), BlessingPreview.hasRosary(p)));
        return true;
    }

    /**
     * The stored menu is removed before any check, so one open allows at most one choice attempt,
     * even a failed one; the level, position and expiry must match what open stored, and state and
     * reach are checked again.
     */
    public static boolean choose(ServerPlayer p, BlockPos pos, int choice) {
        Menu menu = MENUS.remove(p.getUUID());
        if (choice < 0 || choice >= 3 || menu == null || menu.level() != p.level() || !menu.pos().equals(pos)
                || menu.expires() < p.level().getGameTime() || KneelerPrayer.active(p) || !canChoose(p, pos)) return false;
        select(p, Kind.values()[choice]);
        return true;
    }

    /**
     * Requires a live, non-spectator player with no container open, facing a complete kneeler at
     * pos that the player may interact with.
     */
    private static boolean canChoose(ServerPlayer p, BlockPos pos) {
        if (!p.isAlive() || p.isSpectator() || p.containerMenu != p.inventoryMenu
                || !PrayerKneelerBlock.complete(p.level(), pos) || !p.level().mayInteract(p, pos)) return false;
        // Aims 0.35 above the block centre; reach is the player's interaction range capped at 5
        // and compared squared, e.g. a range of 4.5 allows a squared distance up to 20.25.
        Vec3 target = Vec3.atCenterOf(pos).add(0, .35, 0);
        if (p.getEyePosition().distanceToSqr(target) > Math.pow(Math.min(5, p.blockInteractionRange()), 2)) return false;
        // A ray from the eyes against block outlines must hit nothing or hit a block that
        // PrayerKneelerBlock.base maps back to pos.
        BlockHitResult hit = p.level().clip(new ClipContext(
                p.getEyePosition(), target, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        return hit.getType() == HitResult.Type.MISS || PrayerKneelerBlock.base(p.level(), hit.getBlockPos()).equals(pos);
    }

    public static void forget(Player p) {
        MENUS.remove(p.getUUID());
    }

    public static void clearMenus() {
        MENUS.clear();
    }

    /**
     * Each instance carries its Kind, which decides whether it ticks.
     */
    private static final class BlessingEffect extends net.minecraft.world.effect.MobEffect {
        private final Kind kind;

        BlessingEffect(Kind kind) {
            super(MobEffectCategory.BENEFICIAL, 0xdab75c);
            this.kind = kind;
        }

        /**
         * Only courage ticks, once every 400 remaining ticks, which is every 20 seconds.
         */
        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            return kind == Kind.COURAGE && duration % 400 == 0;
        }

        /**
         * Heals one health point to a server player who is resting and below max health; returning
         * true keeps the effect.
         */
        @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity instanceof ServerPlayer p && resting(p) && p.getHealth() < p.getMaxHealth()) p.heal(1);
            return true;
        }
    }

    private PrayerBlessings() {}
}
