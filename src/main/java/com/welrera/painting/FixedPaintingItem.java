/*
 * Places a sacred painting whose artwork is fixed by the item rather than picked at random, and
 * shows its size in the tooltip. On use it checks the clicked face, the placement permission and
 * that the registered variant still has the expected size and asset, then builds a
 * SacredPaintingEntity. The entity is spawned and the item spent only on the server; the client
 * runs the same checks so it can report success.
 */
package com.welrera.painting;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.gameevent.GameEvent;

public final class FixedPaintingItem extends Item {
    private final ResourceKey<PaintingVariant> artwork;
    private final int width;
    private final int height;

    public FixedPaintingItem(Properties properties, ResourceKey<PaintingVariant> artwork,
                             int width, int height) {
        super(properties);
        this.artwork = artwork;
        this.width = width;
        this.height = height;
    }

    public ResourceKey<PaintingVariant> artwork() {
        return artwork;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        var face = context.getClickedFace();
        // Only north, south, east or west faces can take a painting; clicking the top or bottom of
        // a block fails.
        if (!face.getAxis().isHorizontal()) return InteractionResult.FAIL;
        // The painting hangs in the block space in front of the clicked face, not inside the
        // clicked block.
        var anchor = context.getClickedPos().relative(face);
        var player = context.getPlayer();
        var stack = context.getItemInHand();
        // Without a player, as when a non-player context triggers the use, the permission check is
        // skipped.
        if (player != null && !player.mayUseItemAt(anchor, face, stack)) {
            return InteractionResult.FAIL;
        }
        var level = context.getLevel();
        // The variant is accepted only when its registered width, height and asset id match what
        // this item was built with. For the Last Supper item this means width 6 and height 3; a
        // data-driven variant under that key with another size yields an empty holder and the use
        // fails.
        var holder = level.registryAccess().registryOrThrow(Registries.PAINTING_VARIANT)
                .getHolder(artwork)
                .filter(candidate -> candidate.value().width() == width
                        && candidate.value().height() == height
                        && candidate.value().assetId().equals(artwork.location()));
        if (holder.isEmpty()) return InteractionResult.FAIL;
        var painting = new SacredPaintingEntity(SacredPaintingContent.PAINTING.get(), level);
        painting.placeAt(anchor, face, holder.get());
        // survives() checks that the wall behind and the space in front can hold a painting of
        // this size, so placement fails before anything is spawned or consumed.
        if (!painting.survives()) return InteractionResult.FAIL;
        // Spawning, sound, game event, item use and the stat run only on the server; if
        // addFreshEntity refuses the entity, the item is kept.
        if (!level.isClientSide()) {
            if (!level.addFreshEntity(painting)) return InteractionResult.FAIL;
            painting.playPlacementSound();
            level.gameEvent(player, GameEvent.ENTITY_PLACE, painting.position());
            stack.consume(1, player);
            if (player != null) player.awardStat(Stats.ITEM_USED.get(this));
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the swing animation plays
        // only on the client side.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Adds a gray line from the "painting.dimensions" translation with width and height as
        // arguments, for example 6 and 3.
        tooltip.add(Component.translatable("painting.dimensions", width, height)
                .withStyle(ChatFormatting.GRAY));
    }
}
