// Stand-in for Minecraft 1.21.1 (not served here): an item frame hung on a block face.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setDirection(Direction.values()[tag.getByte("Facing")]);
    }

    @Override public void dropItem(Entity breaker) {}
    public void playPlacementSound() {}
}
