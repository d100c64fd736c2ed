/*
 * Defines an empty custom packet announcing that the True Cross has activated; it carries no data
 * and is represented by one shared instance.
 */
package com.welrera.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Notification that the True Cross has activated.
 */
public record TrueCrossActivationPayload() implements CustomPacketPayload {
    public static final TrueCrossActivationPayload INSTANCE = new TrueCrossActivationPayload();

    public static final Type<TrueCrossActivationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "true_cross_activation"));

    /**
     * Encoding writes nothing and decoding always returns INSTANCE, so the receiver learns only
     * that the event happened.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TrueCrossActivationPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<TrueCrossActivationPayload> type() {
        return TYPE;
    }
}
