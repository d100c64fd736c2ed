/*
 * Hooks NeoForge events for prayer blessings. Damage events mark players as in combat, and player
 * attacks by COURAGE holders deal 10% more damage. DILIGENCE raises break speed by 20%. Logout and
 * dimension change make PrayerBlessings forget the player, and server stop clears its menus.
 */
package com.welrera.prayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "sacred_relics")
public final class PrayerBlessingEvents {
    @SubscribeEvent
    public static void damage(LivingIncomingDamageEvent event) {
        // Combat marking and the damage bonus run only on the server.
        if (event.getEntity().level().isClientSide) {
            return;
        }
        // The victim is marked only when the source entity is living; a player hitting another
        // player marks both players in one event.
        if (event.getEntity() instanceof ServerPlayer p && event.getSource().getEntity() instanceof LivingEntity) {
            PrayerBlessings.markCombat(p);
        }
        if (event.getSource().getEntity() instanceof ServerPlayer p) {
            PrayerBlessings.markCombat(p);
            // Only direct player attacks are boosted, so 10 damage becomes 11.
            if (event.getSource().is(DamageTypes.PLAYER_ATTACK) && p.hasEffect(PrayerBlessings.COURAGE)) {
                event.setAmount(event.getAmount() * 1.10F);
            }
        }
    }

    @SubscribeEvent
    public static void mining(PlayerEvent.BreakSpeed event) {
        if (event.getEntity().hasEffect(PrayerBlessings.DILIGENCE)) {
            // Multiplies whatever speed earlier handlers left, so 8.0 becomes 9.6.
            event.setNewSpeed(event.getNewSpeed() * 1.20F);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        PrayerBlessings.forget(event.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        PrayerBlessings.forget(event.getEntity());
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        PrayerBlessings.clearMenus();
    }

    private PrayerBlessingEvents() {
    }
}
