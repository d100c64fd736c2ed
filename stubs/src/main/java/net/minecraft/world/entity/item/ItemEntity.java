// Stand-in for Minecraft 1.21.1 (not served here): a dropped item stack in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int delay) { pickupDelay = delay; }

    // NeoForge: onEntityItemUpdate first; true skips the rest.
    @Override
    public void tick() {
        // Unlike vanilla, this tick never counts pickupDelay down and never ages or despawns the
        // item.
        if (!item.getItem().onEntityItemUpdate(item, this)) super.tick();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        pickupDelay = tag.getShort("PickupDelay");
        setItem(ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")));
    }
}
