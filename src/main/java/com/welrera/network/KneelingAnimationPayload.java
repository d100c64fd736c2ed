/*
 * Defines a custom packet carrying a player's kneeling animation state: the player's UUID, the
 * start tick, an active flag and a yaw. Its stream codec writes the four fields in declaration
 * order and reads them back in that same order to rebuild the record.
 */
package com.welrera.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Kneeling animation state for a player: when it started, whether it is
 * active, and the yaw to orient it by.
 */
public record KneelingAnimationPayload(UUID playerId, long startTick, boolean active, float yaw)
        implements CustomPacketPayload {
    public static final Type<KneelingAnimationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "kneeling_animation"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KneelingAnimationPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The order UUID, variable-length tick, flag and then yaw must match the
                        // reader below exactly; inserting a field on one side only would shift
                        // every later read.
                        buf.writeUUID(p.playerId());
                        buf.writeVarLong(p.startTick());
                        buf.writeBoolean(p.active());
                        // The yaw goes last as a plain four-byte float, with no rounding or range
                        // check.
                        buf.writeFloat(p.yaw());
                    },
                    buf -> new KneelingAnimationPayload(
                            buf.readUUID(),
                            buf.readVarLong(),
                            buf.readBoolean(),
                            buf.readFloat())
            );

    @Override
    public Type<KneelingAnimationPayload> type() {
        return TYPE;
    }
}
