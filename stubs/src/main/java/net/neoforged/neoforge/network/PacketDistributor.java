// Stand-in for NeoForge 21.1 (not served here): sends payloads to the server or to players.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    public record Sent(Object target, CustomPacketPayload payload) { }

    public static final List<Sent> SENT = new ArrayList<>();

    private PacketDistributor() { }

    private static void record(Object target, CustomPacketPayload payload, CustomPacketPayload[] payloads) {
        SENT.add(new Sent(target, payload));
        for (CustomPacketPayload p : payloads) SENT.add(new Sent(target, p));
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) { record(null, payload, payloads); }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) { record(player, payload, payloads); }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        record(entity, payload, payloads);
    }
}
