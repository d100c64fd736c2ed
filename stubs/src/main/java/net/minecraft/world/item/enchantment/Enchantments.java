// Stand-in for Minecraft 1.21.1 (not served here): keys of the vanilla enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");

    // The vanilla enchantments above as the server's enchantment registry starts with them.
    public static void bootstrap(Registry<Enchantment> registry) {
        register(registry, BINDING_CURSE, 1, 1, 8);
        register(registry, MENDING, 2, 1, 4);
        register(registry, VANISHING_CURSE, 1, 1, 8);
        register(registry, UNBREAKING, 5, 3, 2);
        register(registry, SHARPNESS, 10, 5, 1);
    }

    private static void register(Registry<Enchantment> registry, ResourceKey<Enchantment> key, int weight, int maxLevel, int anvilCost) {
        // The definition holds only weight, maximum level and anvil cost; Minecraft's also names
        // supported items, costs, slots and effects.
        Registry.register(registry, key.location(), new Enchantment(Component.translatable("enchantment.minecraft." + key.location().getPath()),
                new Enchantment.EnchantmentDefinition(weight, maxLevel, anvilCost)));
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
