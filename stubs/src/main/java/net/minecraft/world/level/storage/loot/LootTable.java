// Stand-in for Minecraft 1.21.1 (not served here): a loot table.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private ResourceLocation lootTableId;

    public void setLootTableId(ResourceLocation id) { this.lootTableId = id; }
    public ResourceLocation getLootTableId() { return lootTableId; }
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) { return new ObjectArrayList<>(); }
}
