// Stand-in for Minecraft 1.21.1 (not served here): an item made of a tool tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
