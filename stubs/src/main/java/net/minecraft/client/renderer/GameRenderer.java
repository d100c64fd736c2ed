// Stand-in for Minecraft 1.21.1 (not served here): the game renderer.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private ItemStack itemActivationItem;

    public void displayItemActivation(ItemStack stack) { itemActivationItem = stack; }
    public ItemStack itemActivationItem() { return itemActivationItem; }
}
