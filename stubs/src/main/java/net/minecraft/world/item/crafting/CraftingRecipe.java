// Stand-in for Minecraft 1.21.1 (not served here): a crafting-table recipe.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
}
