/*
 * Defines a custom packet that reports, for the player with the given UUID, the tick a blessing
 * preview animation started at and whether it is active. One stream codec turns the three fields
 * into bytes and back under the "blessing_preview_animation" id.
 */
package com.welrera.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries blessing preview animation state changes for a player.
 */
public record BlessingAnimationPayload(UUID playerId, long startTick, boolean active)
        implements CustomPacketPayload {
    public static final Type<BlessingAnimationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "blessing_preview_animation"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlessingAnimationPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, packet) -> {
                        buffer.writeUUID(packet.playerId());
                        // Written as a variable-length long, so small non-negative tick values
                        // take few bytes; the decoder reads UUID, tick and flag in this exact
                        // order, so any reordering here must be mirrored there.
                        buffer.writeVarLong(packet.startTick());
                        buffer.writeBoolean(packet.active());
                    },
                    buffer -> new BlessingAnimationPayload(buffer.readUUID(), buffer.readVarLong(), buffer.readBoolean())
            );

    @Override
    public Type<BlessingAnimationPayload> type() {
        return TYPE;
    }
}
