// Stand-in for Minecraft 1.21.1 (not served here): a crafting grid's items, width by height.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class CraftingInput implements RecipeInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /**
     * Keeps the whole grid as given, while Minecraft's of first trims empty border rows and
     * columns.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(width, height, List.copyOf(items)); }
    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
    public int width() { return width; }
    public int height() { return height; }
}
