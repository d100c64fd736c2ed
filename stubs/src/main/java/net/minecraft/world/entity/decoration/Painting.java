// Stand-in for Minecraft 1.21.1 (not served here): paintings and their variants.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Painting extends HangingEntity {
    private Holder<PaintingVariant> variant;

    public Painting(EntityType<? extends Painting> type, Level level) {
        super(type, level);
    }

    public Holder<PaintingVariant> getVariant() { return variant; }

    public void setVariant(Holder<PaintingVariant> variant) {
        this.variant = variant;
        recalculateBoundingBox();
    }

    @Override
    protected void recalculateBoundingBox() {
        super.recalculateBoundingBox();
        if (pos == null || variant == null) return;
        Direction side = direction.getCounterClockWise();
        double along = variant.value().width() % 2 == 0 ? 0.5 : 0.0;
        double up = variant.value().height() % 2 == 0 ? 0.5 : 0.0;
        setPos(position().add(side.getStepX() * along, up, side.getStepZ() * along));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("variant")) registryAccess().registryOrThrow(Registries.PAINTING_VARIANT)
                .getHolder(ResourceKey.create(Registries.PAINTING_VARIANT, ResourceLocation.parse(tag.getString("variant"))))
                .ifPresent(this::setVariant);
        setDirection(Direction.from2DDataValue(tag.getByte("facing")));
    }

    /**
     * Drops nothing in this stub; Minecraft drops a painting item unless entity drops are off or a
     * creative player broke it.
     */
    @Override
    public void dropItem(Entity breaker) {}

    public void playPlacementSound() {}
}
