/*
 * Names the mod's two blessing enchantments and its renewal equipment item tag, and resolves or
 * checks them through the player's registry access.
 */
package com.welrera.scripture;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class RelicEnchantments {
    public static final ResourceKey<Enchantment> ETERNITY = key("blessing_of_eternity");
    public static final ResourceKey<Enchantment> RENEWAL = key("blessing_of_renewal");
    /**
     * Item tag listing equipment that may receive Blessing of Renewal in an anvil.
     */
    public static final TagKey<Item> RENEWAL_EQUIPMENT = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "renewal_equipment"));

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath("sacred_relics", path));
    }

    /**
     * Looks the key up in the player's enchantment registry and throws when it is not registered.
     */
    public static Holder<Enchantment> holder(Player player, ResourceKey<Enchantment> key) {
        return player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    /**
     * Empty stacks and enchanted books never count, so a book carrying a blessing is neither kept
     * on death nor repaired. Otherwise any level above zero counts.
     */
    public static boolean has(Player player, ItemStack stack, ResourceKey<Enchantment> key) {
        return !stack.isEmpty() && !stack.is(Items.ENCHANTED_BOOK)
                && EnchantmentHelper.getItemEnchantmentLevel(holder(player, key), stack) > 0;
    }

    private RelicEnchantments() {
    }
}
