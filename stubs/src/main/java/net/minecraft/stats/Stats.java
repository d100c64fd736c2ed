// Stand-in for Minecraft 1.21.1 (not served here): the vanilla statistic types and custom stats.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final ResourceLocation USE_CAULDRON = ResourceLocation.withDefaultNamespace("use_cauldron");
}
