/*
 * Defines a custom packet describing a prayer menu at a kneeler position: the selected entry, the
 * active entry, a remaining count and a rosary flag. The codec writes the position, then the three
 * ints as VarInts, then the flag, and the reader rebuilds the record in that same order.
 */
package com.welrera.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Prayer menu state: the kneeler position and the current selection,
 * active entry and remaining count.
 */
public record PrayerMenuPayload(
        BlockPos pos,
        int selected,
        int active,
        int remaining,
        boolean rosary
) implements CustomPacketPayload {

    public static final Type<PrayerMenuPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "prayer_menu"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PrayerMenuPayload> STREAM_CODEC =
            StreamCodec.of(
                    (b, p) -> {
                        b.writeBlockPos(p.pos());
                        // Selected, active and remaining are all plain ints on the wire, so their
                        // order is the only thing that tells them apart; swapping two writes would
                        // silently swap the values on the receiving side.
                        b.writeVarInt(p.selected());
                        b.writeVarInt(p.active());
                        b.writeVarInt(p.remaining());
                        // The boolean goes last as one byte and is the final read when decoding.
                        b.writeBoolean(p.rosary());
                    },
                    b -> new PrayerMenuPayload(
                            b.readBlockPos(),
                            b.readVarInt(),
                            b.readVarInt(),
                            b.readVarInt(),
                            b.readBoolean()
                    )
            );

    @Override
    public Type<PrayerMenuPayload> type() { return TYPE; }
}
