/*
 * Holds the station's three slots (book, holy water, scripture output) and a prayer lock that
 * names one player by UUID. insert and take move one item at a time and refuse while locked. lock
 * succeeds only with exactly one book, one holy water and an empty output. finish, called by the
 * lock holder on the server, swaps both inputs for a scripture and releases the lock. Every slot
 * change saves and pushes all three slots to clients, but the lock is never saved.
 */
package com.welrera.station;

import com.welrera.ModContent;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Foot-block inventory of the blessing station. */
public final class BlessingStationEntity extends BlockEntity {
    /**
     * Slot 0 holds the book, slot 1 the holy water and slot 2 the finished scripture.
     */
    private final NonNullList<ItemStack> slots = NonNullList.withSize(3, ItemStack.EMPTY);
    /**
     * Null when the station is free; reset to null on every load.
     */
    private UUID praying;

    public BlessingStationEntity(BlockPos pos, BlockState state) {
        super(BlessingStationContent.TABLE_ENTITY.get(), pos, state);
    }

    public ItemStack displayed(int slot) { return slots.get(slot); }

    public boolean ingredientsReady() {
        // Counts must be exactly 1. insert only fills empty slots with one item each, so it never
        // builds larger stacks.
        return slots.get(0).is(Items.BOOK) && slots.get(0).getCount() == 1
                && slots.get(1).is(ModContent.HOLY_WATER.get()) && slots.get(1).getCount() == 1
                && slots.get(2).isEmpty();
    }

    public boolean available() { return praying == null && ingredientsReady(); }
    public boolean busy() { return praying != null; }

    public boolean insert(ItemStack held) {
        // Inputs are frozen while a scripture waits, so the station can't become ready again until
        // the scripture is taken.
        if (busy() || !slots.get(2).isEmpty()) return false;
        int slot = held.is(Items.BOOK) ? 0 : held.is(ModContent.HOLY_WATER.get()) ? 1 : -1;
        if (slot < 0 || !slots.get(slot).isEmpty()) return false;
        // split(1) takes one item off the player's held stack and stores that single item.
        slots.set(slot, held.split(1));
        changed();
        return true;
    }

    /** Removes the finished scripture first; with recoverInputs, otherwise the holy water, then the book. */
    public ItemStack take(boolean recoverInputs) {
        if (busy()) return ItemStack.EMPTY;
        // The order is output first, then holy water, then book. For example, with both inputs
        // present and recoverInputs true, the first call returns the holy water and the second the
        // book.
        int slot = !slots.get(2).isEmpty() ? 2
                : recoverInputs && !slots.get(1).isEmpty() ? 1
                : recoverInputs && !slots.get(0).isEmpty() ? 0 : -1;
        if (slot < 0) return ItemStack.EMPTY;
        ItemStack taken = slots.get(slot);
        slots.set(slot, ItemStack.EMPTY);
        changed();
        return taken;
    }

    public boolean lock(UUID player) {
        if (!available()) return false;
        praying = player;
        return true;
    }

    /**
     * Returns false while unlocked, since a UUID never equals null.
     */
    public boolean ownedBy(UUID player) { return player.equals(praying); }

    public void unlock(UUID player) {
        if (ownedBy(player)) praying = null;
    }

    public boolean finish(UUID player) {
        // Rechecks side, ownership and ingredients, so a stale or mismatched call leaves every
        // slot untouched.
        if (level == null || level.isClientSide || isRemoved()
                || !ownedBy(player) || !ingredientsReady()) return false;
        slots.set(0, ItemStack.EMPTY);
        slots.set(1, ItemStack.EMPTY);
        slots.set(2, BlessingStationContent.SCRIPTURE.toStack());
        praying = null;
        changed();
        return true;
    }

    public void dropContents() {
        if (level == null || level.isClientSide) return;
        for (int i = 0; i < slots.size(); i++) {
            // Items pop at the foot position, and each slot is emptied right after so nothing can
            // drop twice.
            Block.popResource(level, worldPosition, slots.get(i));
            slots.set(i, ItemStack.EMPTY);
        }
        praying = null;
    }

    private void changed() {
        setChanged();
        // setChanged marks the entity for saving. sendBlockUpdated with the unchanged state
        // triggers a client update built from getUpdatePacket.
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, slots, registries);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // loadAllItems writes only the slots listed in the tag, so clearing first keeps an emptied
        // slot from holding its old stack after a load or client sync.
        slots.clear();
        ContainerHelper.loadAllItems(tag, slots, registries);
        // The lock is dropped on every load, including client sync, so it never survives a reload.
        praying = null;
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the same item data as the disk save, so clients know every slot's contents.
        return saveWithoutMetadata(registries);
    }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
