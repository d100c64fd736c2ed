// Stand-in for Minecraft 1.21.1 (not served here): a data-driven enchantment (description and definition).
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, EnchantmentDefinition definition) {
    public static final int MAX_LEVEL = 255;

    public int getMaxLevel() { return definition.maxLevel(); }

    public record EnchantmentDefinition(int weight, int maxLevel, int anvilCost) {}
}
