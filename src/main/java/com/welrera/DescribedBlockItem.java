/*
 * A block item that ends its tooltip with one gray line: the translation key given at construction
 * is resolved when the tooltip is built, after the parent BlockItem has added its own lines.
 */
package com.welrera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public final class DescribedBlockItem extends BlockItem {
    /**
     * A translation key, not text; a key with no language entry shows as itself.
     */
    private final String tooltipKey;

    public DescribedBlockItem(Block block, Item.Properties properties, String tooltipKey) {
        super(block, properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
