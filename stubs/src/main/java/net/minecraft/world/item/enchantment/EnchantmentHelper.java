// Stand-in for Minecraft 1.21.1 (not served here): reading and writing an item's enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    /**
     * Ignores stored enchantments, which Minecraft returns for enchanted books.
     */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) { return stack.getEnchantments(); }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) { stack.setEnchantments(enchantments); }
}
