// Stand-in for Minecraft 1.21.1 (not served here): the items a recipe is matched against.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
