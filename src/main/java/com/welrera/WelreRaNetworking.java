/*
 * Registers every custom network payload with its codec and handler, and sends the rosary
 * activation notice to a player. Server-bound handlers check that the sender is a ServerPlayer
 * before acting. Client-bound handlers only act on the physical client. Each handler defers its
 * work to the main thread. Requests flow from client to server (blessing request and cancel,
 * prayer choice). Server responses flow back (animations, prayer menu, activation effect).
 */
package com.welrera;

import com.welrera.blessing.BlessingPreview;
import com.welrera.client.BlessingPreviewClient;
import com.welrera.network.BlessingAnimationPayload;
import com.welrera.network.BlessingCancelPayload;
import com.welrera.network.BlessingRequestPayload;
import com.welrera.network.KneelingAnimationPayload;
import com.welrera.network.PrayerChoicePayload;
import com.welrera.network.PrayerMenuPayload;
import com.welrera.network.TrueCrossActivationHandler;
import com.welrera.network.TrueCrossActivationPayload;
import com.welrera.prayer.KneelerPrayer;
import com.welrera.prayer.PrayerBlessings;
import com.welrera.prayer.PrayerKneelerBlock;
import com.welrera.prayer.client.PrayerBlessingScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Subscribes to the mod event bus, where RegisterPayloadHandlersEvent fires.
 */
@EventBusSubscriber(modid = WelreRa.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class WelreRaNetworking {
    private WelreRaNetworking() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Each registration uses network version "2". Client and server must register the same
        // version for these payloads to be accepted.
        event.registrar("2")
                .playToServer(
                        BlessingRequestPayload.TYPE,
                        BlessingRequestPayload.STREAM_CODEC,
                        (payload, context) -> {
                            // Handlers are queued onto the main thread so they can safely touch
                            // the world and the player.
                            context.enqueueWork(() -> {
                                // The server recomputes the player's target and drops the request
                                // silently unless the client-sent position matches it.
                                if (context.player() instanceof ServerPlayer player
                                        && payload.target().equals(BlessingPreview.target(player))) {
                                    // A kneeler at the target position starts a prayer instead of a blessing
                                    if (player.level().getBlockState(payload.target()).getBlock()
                                            instanceof PrayerKneelerBlock) {
                                        KneelerPrayer.request(player, payload.target());
                                    } else {
                                        BlessingPreview.request(player, payload.target());
                                    }
                                }
                            });
                        }
                );
        // A single cancel message ends both a pending blessing and a pending kneeler prayer,
        // whichever is active.
        event.registrar("2")
                .playToServer(
                        BlessingCancelPayload.TYPE,
                        BlessingCancelPayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                if (context.player() instanceof ServerPlayer player) {
                                    BlessingPreview.cancel(player);
                                    KneelerPrayer.cancel(player);
                                }
                            });
                        }
                );
        event.registrar("2")
                .playToClient(
                        BlessingAnimationPayload.TYPE,
                        BlessingAnimationPayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                // The distribution check keeps client-only classes out of reach
                                // when the code runs on a dedicated server.
                                if (FMLEnvironment.dist == Dist.CLIENT) {
                                    BlessingPreviewClient.receive(payload);
                                }
                            });
                        }
                );
        event.registrar("2")
                .playToClient(
                        KneelingAnimationPayload.TYPE,
                        KneelingAnimationPayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                if (FMLEnvironment.dist == Dist.CLIENT) {
                                    BlessingPreviewClient.receiveKneeling(payload);
                                }
                            });
                        }
                );
        event.registrar("2")
                .playToClient(
                        PrayerMenuPayload.TYPE,
                        PrayerMenuPayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                if (FMLEnvironment.dist == Dist.CLIENT) {
                                    PrayerBlessingScreen.open(payload);
                                }
                            });
                        }
                );
        event.registrar("2")
                .playToServer(
                        PrayerChoicePayload.TYPE,
                        PrayerChoicePayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                // choose returning false means the selection could not be granted,
                                // so the player sees an action-bar notice instead.
                                if (context.player() instanceof ServerPlayer player
                                        && !PrayerBlessings.choose(
                                        player,
                                        payload.pos(),
                                        payload.choice()
                                )) {
                                    player.displayClientMessage(Component.translatable(
                                            "message.sacred_relics.prayer_choice_unavailable"
                                    ), true);
                                }
                            });
                        }
                );
        // The activation payload carries no data, so receiving it alone triggers the client-side
        // display.
        event.registrar("2")
                .playToClient(
                        TrueCrossActivationPayload.TYPE,
                        TrueCrossActivationPayload.STREAM_CODEC,
                        (payload, context) -> {
                            context.enqueueWork(() -> {
                                if (FMLEnvironment.dist == Dist.CLIENT) {
                                    TrueCrossActivationHandler.display();
                                }
                            });
                        }
                );
    }

    /**
     * Only server players receive the notice, and only the player being resurrected gets it, not
     * nearby players. Other entities are ignored.
     */
    public static void sendActivation(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, TrueCrossActivationPayload.INSTANCE);
        }
    }
}
