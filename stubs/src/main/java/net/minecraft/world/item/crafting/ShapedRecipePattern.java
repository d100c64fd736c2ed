// Stand-in for Minecraft 1.21.1 (not served here): the shape and slots of a shaped recipe.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;

    public ShapedRecipePattern(int width, int height, List<Ingredient> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... rows) {
        List<Ingredient> list = new ArrayList<>();
        for (String row : rows) {
            // A character missing from the key adds null here, while Minecraft rejects such a
            // pattern.
            for (char c : row.toCharArray()) list.add(c == ' ' ? Ingredient.EMPTY : key.get(c));
        }
        return new ShapedRecipePattern(rows[0].length(), rows.length, list);
    }

    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        for (boolean mirrored : new boolean[] {false, true}) {
            boolean ok = true;
            for (int y = 0; y < height && ok; y++) {
                for (int x = 0; x < width && ok; x++) {
                    ok = ingredients.get((mirrored ? width - 1 - x : x) + y * width).test(input.getItem(x, y));
                }
            }
            if (ok) return true;
        }
        return false;
    }
}
