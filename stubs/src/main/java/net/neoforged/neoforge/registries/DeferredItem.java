// Stand-in for NeoForge 21.1 (not served here): a deferred item entry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }

    public static <T extends Item> DeferredItem<T> createItem(ResourceLocation key) {
        return new DeferredItem<>(ResourceKey.create(Registries.ITEM, key));
    }

    public ItemStack toStack() { return toStack(1); }

    /**
     * Skips getDefaultInstance(), which NeoForge uses here, and its throw on an empty stack.
     */
    public ItemStack toStack(int count) { return new ItemStack(get(), count); }

    @Override
    public Item asItem() { return get(); }
}
