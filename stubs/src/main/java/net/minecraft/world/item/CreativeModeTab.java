// Stand-in for Minecraft 1.21.1 (not served here): a creative inventory tab and the items it lists.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /**
     * Keeps nothing from the builder here, unlike Minecraft, which stores the title, icon and item
     * generator for the tab.
     */
    CreativeModeTab(Builder builder) {}

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        Component title;
        Supplier<ItemStack> icon;
        DisplayItemsGenerator displayItems = (parameters, output) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { displayItems = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {}

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }
}
