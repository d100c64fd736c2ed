/*
 * Defines a custom packet that names one block position as the target of a blessing preview
 * request; the position is its only content.
 */
package com.welrera.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Requests a blessing preview for the targeted cauldron, blessing station or kneeler position.
 */
public record BlessingRequestPayload(BlockPos target) implements CustomPacketPayload {
    public static final Type<BlessingRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "blessing_preview_request"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlessingRequestPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buffer, packet) -> buffer.writeBlockPos(packet.target()),
                    buffer -> new BlessingRequestPayload(buffer.readBlockPos())
            );

    @Override
    public Type<BlessingRequestPayload> type() {
        return TYPE;
    }
}
