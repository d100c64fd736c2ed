// Stand-in for Minecraft 1.21.1 (not served here): recipe book categories of crafting recipes.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    EQUIPMENT,
    MISC
}
