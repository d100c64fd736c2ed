// Stand-in for Minecraft 1.21.1 (not served here): vanilla enchantment tags with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> CURSE = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("curse"));

    static {
        TagLoader.bind(CURSE, "binding_curse", "vanishing_curse");
    }
}
