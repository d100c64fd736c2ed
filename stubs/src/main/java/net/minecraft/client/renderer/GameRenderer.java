// Stand-in for Minecraft 1.21.1 (not served here): the game renderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private ItemStack itemActivationItem;

    public Camera getMainCamera() { return mainCamera; }
    public void displayItemActivation(ItemStack stack) { itemActivationItem = stack; }
    public ItemStack itemActivationItem() { return itemActivationItem; }
}
