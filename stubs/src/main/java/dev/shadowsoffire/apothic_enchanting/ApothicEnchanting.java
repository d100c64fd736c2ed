// Stand-in for Apothic Enchanting (not served here): its per-enchantment info as read from its config.
package dev.shadowsoffire.apothic_enchanting;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

public class ApothicEnchanting {
    // The configured entries; an enchantment not configured keeps its own max level and has no cap (-1).
    public static final Map<Holder<Enchantment>, EnchantmentInfo> ENCHANTMENT_INFO = new HashMap<>();

    public static EnchantmentInfo getEnchInfo(Holder<Enchantment> ench) {
        return ENCHANTMENT_INFO.computeIfAbsent(ench, e -> new EnchantmentInfo(e.value().getMaxLevel(), -1));
    }
}
