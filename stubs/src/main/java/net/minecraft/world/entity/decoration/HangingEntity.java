// Stand-in for Minecraft 1.21.1 (not served here): entities hung on a block face.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class HangingEntity extends Entity {
    protected BlockPos pos;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected void setDirection(Direction direction) {
        this.direction = direction;
        setYRot(direction.toYRot());
        yRotO = getYRot();
        recalculateBoundingBox();
    }

    protected void recalculateBoundingBox() {
        if (pos != null) setPos(Vec3.atCenterOf(pos).add(direction.getStepX() * -0.46875, 0.0, direction.getStepZ() * -0.46875));
    }

    @Override
    public Direction getDirection() { return direction; }

    /**
     * Only the one block behind must be solid in this stub; Minecraft also needs free space,
     * support across the whole face and no overlapping hanging entity.
     */
    public boolean survives() {
        return pos != null && level().getBlockState(pos.relative(direction.getOpposite())).isSolid();
    }

    public abstract void dropItem(Entity breaker);

    // A hit breaks it: it is gone and drops its item.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || level().isClientSide) return false;
        discard();
        dropItem(source.getEntity());
        return true;
    }


    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ"));
    }
}
