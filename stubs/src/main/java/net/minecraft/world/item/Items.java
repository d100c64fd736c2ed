// Stand-in for Minecraft 1.21.1 (not served here): the vanilla items, registered by id.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)) {
        @Override public boolean isFoil(ItemStack stack) { return true; }
    });
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));

    static { // named only by the mod's recipes and loot tables
        // These are plain items with no food or block behaviour, while in Minecraft bread and
        // apple are food and the slabs, wall and candle place blocks.
        for (String id : new String[] {"gold_ingot", "gold_nugget", "string", "stick", "oak_slab", "spruce_slab", "stone_brick_slab", "stone_brick_wall",
                "bread", "apple", "candle", "paper"})
            register(id, new Item(new Item.Properties()));
    }

    public static final Item COOKED_COD = register("cooked_cod", new Item(new Item.Properties().food(food(5, 0.6F))));
    public static final Item COOKED_SALMON = register("cooked_salmon", new Item(new Item.Properties().food(food(6, 0.8F))));
    /**
     * A plain Item here, where Minecraft's iron chestplate is an ArmorItem.
     */
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().durability(240)));

    static {
        // The tag is bound to the iron chestplate alone here, whereas Minecraft loads it from
        // data, where it covers all armor pieces.
        TagLoader.bind(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("enchantable/armor")), "iron_chestplate");
    }

    private static FoodProperties food(int nutrition, float modifier) {
        return new FoodProperties(nutrition, nutrition * modifier * 2.0F, false, 1.6F, Optional.empty(), List.of());
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
