/*
 * Defines a custom packet pairing a kneeler block position with the index of the chosen prayer
 * option.
 */
package com.welrera.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The prayer option chosen for the kneeler at {@code pos}.
 */
public record PrayerChoicePayload(BlockPos pos, int choice) implements CustomPacketPayload {

    public static final Type<PrayerChoicePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "prayer_choice"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PrayerChoicePayload> STREAM_CODEC =
            StreamCodec.of(
                    (b, p) -> { b.writeBlockPos(p.pos()); b.writeVarInt(p.choice()); },
                    b -> new PrayerChoicePayload(b.readBlockPos(), b.readVarInt())
            );

    @Override
    public Type<PrayerChoicePayload> type() { return TYPE; }
}
