// Stand-in for Apothic Enchanting (not served here): an enchantment's configured max level and hard level cap.
package dev.shadowsoffire.apothic_enchanting;

public record EnchantmentInfo(int maxLevel, int levelCap) {
    public int getMaxLevel() { return maxLevel; }
}
