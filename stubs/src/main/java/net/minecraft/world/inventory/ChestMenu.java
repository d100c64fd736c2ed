// Stand-in for Minecraft 1.21.1 (not served here): the menu of a chest or barrel: a slot per item of its container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private ChestMenu(int containerId, Container container) {
        super(containerId);
        for (int i = 0; i < container.getContainerSize(); i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) { return new ChestMenu(containerId, container); }
}
