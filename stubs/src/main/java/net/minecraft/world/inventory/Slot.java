// Stand-in for Minecraft 1.21.1 (not served here): one slot of a menu, backed by a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
    public void onTake(Player player, ItemStack stack) {}
    public boolean mayPickup(Player player) { return true; }

    // A click on the slot: the player takes up to count of its items, if any and if allowed.
    public ItemStack safeTake(int count, int decrement, Player player) {
        if (!mayPickup(player)) return ItemStack.EMPTY;
        ItemStack taken = getItem().split(count);
        set(getItem());
        if (!taken.isEmpty()) onTake(player, taken);
        return taken;
    }
}
