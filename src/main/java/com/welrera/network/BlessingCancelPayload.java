/*
 * Defines an empty custom packet whose arrival alone signals that a blessing preview is cancelled;
 * one shared instance stands for every message.
 */
package com.welrera.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Cancels a blessing preview.
 */
public record BlessingCancelPayload() implements CustomPacketPayload {
    public static final BlessingCancelPayload INSTANCE = new BlessingCancelPayload();
    public static final Type<BlessingCancelPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "blessing_preview_cancel"));

    /**
     * A unit codec writes no bytes, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlessingCancelPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<BlessingCancelPayload> type() {
        return TYPE;
    }
}
