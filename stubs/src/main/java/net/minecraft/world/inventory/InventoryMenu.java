// Stand-in for Minecraft 1.21.1 (not served here): a player's own inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Adds no slots, unlike Minecraft.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
    }
}
