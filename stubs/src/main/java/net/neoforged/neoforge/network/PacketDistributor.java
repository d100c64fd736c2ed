// Stand-in for NeoForge 21.1 (not served here): sends payloads through their codecs to the registered handlers and records them.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    // target: the receiving player, null for the server.
    public record Sent(Object target, CustomPacketPayload payload) { }

    private record Context(Player player) implements IPayloadContext {
        /**
         * Runs the task at once on the calling thread and returns a finished future, while
         * NeoForge queues it for the game's main thread.
         */
        @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    public static final List<Sent> SENT = new ArrayList<>();

    public static List<CustomPacketPayload> sentTo(ServerPlayer player) {
        return SENT.stream().filter(s -> s.target() == player).map(Sent::payload).toList();
    }

    // Each payload goes through its codec; its handler runs when the receiving side is there.
    @SuppressWarnings("unchecked")
    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> handlers, Object target,
            Player handlerPlayer, Player sender, CustomPacketPayload first, CustomPacketPayload... rest) {
        List<CustomPacketPayload> payloads = new ArrayList<>(List.of(rest));
        payloads.addFirst(first);
        for (CustomPacketPayload payload : payloads) {
            // Every send is recorded in SENT, even when no receiving side runs the handler;
            // NeoForge keeps no such record.
            SENT.add(new Sent(target, payload));
            var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) handlers.get(payload.type());
            var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(sender.registryAccess());
            codec.encode(buffer, payload);
            if (handlerPlayer != null) registration.handler().handle(codec.decode(buffer), new Context(handlerPlayer));
        }
    }

    // The stand-in client reaches the server through its connection's server end.
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = Minecraft.getInstance().getConnection().server.player;
        deliver(PayloadRegistrar.TO_SERVER, null, sender, sender, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        boolean client = mc.getConnection() != null && mc.getConnection().server == player.connection;
        deliver(PayloadRegistrar.TO_CLIENT, player, client ? mc.player : null, player, payload, payloads);
    }

    // Every player in the entity's level stands in for those tracking it.
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<ServerPlayer> players = new ArrayList<>(entity.level() instanceof ServerLevel level ? level.players() : List.of());
        if (entity instanceof ServerPlayer self && !players.contains(self)) players.add(self);
        for (ServerPlayer player : players) sendToPlayer(player, payload, payloads);
    }
}
