// Stand-in for Explorer's Compass (not served here): the compass item, recording the search results it is told.
package com.chaosthedude.explorerscompass.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ExplorersCompassItem extends Item {
    // Per call: the method name, then its arguments.
    public final List<List<Object>> results = new ArrayList<>();

    public ExplorersCompassItem() { super(new Item.Properties().stacksTo(1)); }

    public void succeed(ItemStack stack, ResourceLocation key, boolean group, int x, int z, List<BlockPos> previous, int samples, boolean coordinates) {
        results.add(List.of("succeed", stack, key, group, x, z, List.copyOf(previous), samples, coordinates));
    }

    public void fail(ItemStack stack, ResourceLocation key, int radius, int samples) {
        results.add(List.of("fail", stack, key, radius, samples));
    }
}
