// Stand-in for NeoForge 21.1 (not served here): the hooks that the game's anvil calls.
package net.neoforged.neoforge.common;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class CommonHooks {
    // False when AnvilUpdateEvent decided: cancelled gives nothing, an output gives it with its costs.
    public static boolean onAnvilChange(AnvilMenu container, ItemStack left, ItemStack right, Container outputSlot, String name, long baseCost, Player player) {
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, name, baseCost, player));
        if (!event.isCanceled() && event.getOutput().isEmpty()) return true;
        outputSlot.setItem(0, event.isCanceled() ? ItemStack.EMPTY : event.getOutput());
        container.setMaximumCost(event.isCanceled() ? 0 : (int) event.getCost());
        container.repairItemCountCost = event.isCanceled() ? 0 : event.getMaterialCost();
        return false;
    }

    // The chance that the anvil is damaged by the use.
    public static float onAnvilRepair(Player player, ItemStack output, ItemStack left, ItemStack right) {
        return 0.12F;
    }
}
