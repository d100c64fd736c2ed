/*
 * Handles game-bus events. It builds the shrine when a regular server starts, carries cooldown
 * deadlines over to respawned players, and turns a player's death into a rosary resurrection when
 * the rosary is equipped and off cooldown. It also registers the /welrera commands: shrine locate,
 * shrine rebuild, and rosary cooldown clear.
 */
package com.welrera;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public final class WelreRaEvents {
    private WelreRaEvents() {
    }

    public static void register() {
        // Registering the class object subscribes its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(WelreRaEvents.class);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Game-test servers skip shrine generation.
        if (event.getServer() instanceof GameTestServer) {
            return;
        }
        ServerLevel overworld = event.getServer().overworld();
        RelicShrineGenerator.ensureGenerated(overworld);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death respawns copy the deadlines here. Other clones leave them alone.
        if (!event.isWasDeath()) {
            return;
        }

        RosaryItem.copyCooldownOnDeath(event.getOriginal(), event.getEntity());
        // Unlike the rosary copy, this one is unconditional: a missing key reads as 0, and 0 is
        // written.
        event.getEntity().getPersistentData().putLong(
                "WelreRaHolyGrailCooldownUntil",
                event.getOriginal().getPersistentData().getLong("WelreRaHolyGrailCooldownUntil")
        );
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only server-side players can be resurrected. Other living entities die normally.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!RosaryItem.isEquipped(player)) {
            return;
        }
        // While on cooldown the death goes ahead. With Curios loaded, the equipped rosary is also
        // forced to drop.
        if (RosaryItem.isOnCooldown(player)) {
            if (ModList.get().isLoaded("curios")) {
                CuriosRosaryItem.forceDropEquippedRosary(player);
            }
            return;
        }

        // Cancelling the event prevents the death, then activate restores health and starts a new
        // cooldown. A fresh rosary stack supplies only the particle texture.
        event.setCanceled(true);
        RosaryItem.activate(player, ModContent.TRUE_CROSS_ROSARY.toStack());
        // The second argument true shows the message on the action bar rather than in chat.
        player.displayClientMessage(Component.translatable("message.sacred_relics.rosary_activated"), true);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
        LocateChurchCommandBridge.register(event.getDispatcher());
    }

    /**
     * Builds /welrera locate, /welrera shrine rebuild and /welrera cooldown clear.
     * getPlayerOrException makes each one fail for non-player sources such as the console.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("welrera")
                .then(Commands.literal("locate")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            BlockPos pos = RelicShrineGenerator.getLocatedPosition(player.serverLevel());
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "True Cross shrine target: " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()
                            ), false);
                            return 1;
                        }))
                .then(Commands.literal("shrine")
                        .then(Commands.literal("rebuild")
                                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    boolean success = RelicShrineGenerator.rebuild(player.serverLevel());
                                    ctx.getSource().sendSuccess(() -> Component.literal(success
                                            ? "True Cross shrine rebuilt."
                                            : "True Cross shrine could not be rebuilt. Check latest.log."), false);
                                    // Returns 0 on failure so command blocks and chained commands
                                    // can see the result.
                                    return success ? 1 : 0;
                                })))
                .then(Commands.literal("cooldown")
                        .then(Commands.literal("clear")
                                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // Writing 0 has the same effect as RosaryItem.clearCooldown
                                    // and makes isOnCooldown false at once.
                                    player.getPersistentData().putLong(RosaryItem.COOLDOWN_TAG, 0L);
                                    ctx.getSource().sendSuccess(() -> Component.literal("Rosary cooldown cleared."), false);
                                    return 1;
                                }))));
    }
}
