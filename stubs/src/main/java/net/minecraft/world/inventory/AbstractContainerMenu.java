// Stand-in for Minecraft 1.21.1 (not served here): menus: a list of slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Leaves slot.index unset, unlike Minecraft.
     */
    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

}
