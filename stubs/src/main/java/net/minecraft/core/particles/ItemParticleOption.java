// Stand-in for Minecraft 1.21.1 (not served here): item-breaking particle parameters.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        if (itemStack.isEmpty()) throw new IllegalArgumentException("Empty stacks are not allowed");
        this.type = type;
        this.itemStack = itemStack;
    }
}
