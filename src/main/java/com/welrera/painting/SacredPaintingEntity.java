/*
 * A painting entity that only ever shows sacred artworks registered in SacredPaintingContent. Each
 * new entity starts as the Last Supper when that variant resolves; setVariant silently ignores any
 * other variant, and a loaded save with an invalid variant falls back to the Last Supper.
 * Pick-block and drops give the artwork's own item.
 */
package com.welrera.painting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class SacredPaintingEntity extends Painting {
    public SacredPaintingEntity(EntityType<? extends SacredPaintingEntity> type, Level level) {
        super(type, level);
        // Calls the parent setter directly, since resolve() has already checked size and asset.
        SacredPaintingContent.LAST_SUPPER.resolve(level)
                .ifPresent(variant -> super.setVariant(variant));
    }

    public void placeAt(BlockPos anchor, Direction direction, Holder<PaintingVariant> variant) {
        // Position, then variant, then facing: setting the direction recalculates the bounding box
        // from the painting's size, so the variant must already be set. If the variant is
        // rejected, the constructor default stays.
        this.pos = anchor.immutable();
        setVariant(variant);
        setDirection(direction);
    }

    // Only registered sacred artworks are accepted as variants.
    @Override
    public void setVariant(Holder<PaintingVariant> variant) {
        // A variant that find() rejects is ignored and leaves the current one unchanged.
        if (SacredPaintingContent.find(variant).isPresent()) {
            super.setVariant(variant);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // If the restored variant is not a valid sacred artwork, the Last Supper replaces it when
        // that resolves; if it does not, the variant is left as it is.
        if (SacredPaintingContent.find(getVariant()).isEmpty()) {
            SacredPaintingContent.LAST_SUPPER.resolve(level())
                    .ifPresent(variant -> super.setVariant(variant));
        }
    }

    @Override
    public ItemStack getPickResult() {
        return SacredPaintingContent.itemFor(getVariant());
    }

    @Override
    public void dropItem(Entity breaker) {
        // With entity drops off in the game rules, breaking plays no sound and drops nothing.
        if (!level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) return;
        playSound(SoundEvents.PAINTING_BREAK, 1.0F, 1.0F);
        // A creative-mode breaker hears the break sound but gets no item, and an empty pick
        // result, meaning no matching artwork, drops nothing either.
        if (breaker instanceof Player player && player.getAbilities().instabuild) return;
        var drop = getPickResult();
        if (!drop.isEmpty()) spawnAtLocation(drop);
    }
}
