// Stand-in for Minecraft 1.21.1 (not served here): a recipe slot that accepts some items.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private final List<ItemStack> items;
    private final TagKey<Item> tag;

    private Ingredient(List<ItemStack> items) {
        this(items, null);
    }

    private Ingredient(List<ItemStack> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    public static Ingredient of(ItemLike... items) {
        // Keeps empty stacks, which Minecraft's of drops.
        return new Ingredient(java.util.Arrays.stream(items).map(ItemStack::new).toList());
    }

    public boolean isEmpty() { return items.isEmpty() && tag == null; }

    @Override
    public boolean test(ItemStack stack) {
        if (tag != null) return stack.is(tag);
        if (isEmpty()) return stack.isEmpty();
        return items.stream().anyMatch(item -> stack.is(item.getItem()));
    }
}
