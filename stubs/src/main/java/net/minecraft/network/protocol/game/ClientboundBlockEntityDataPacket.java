// Stand-in for Minecraft 1.21.1 (not served here): the packet that sends a block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        Level level = blockEntity.getLevel();
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag(level == null ? null : level.registryAccess()));
    }

}
