// Stand-in for Minecraft 1.21.1 (not served here): a block entity: extra data at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }

    /**
     * Does nothing here; vanilla marks the chunk as changed and updates neighbouring comparators.
     */
    public void setChanged() {
    }

    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
