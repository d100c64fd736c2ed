// Stand-in for Minecraft 1.21.1 (not served here): the crafting table menu: a result slot and a 3x3 grid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public class CraftingMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(9) {
        @Override public void setChanged() { slotsChanged(this); }
    };
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        player = inventory.player;
        addSlot(new Slot(resultSlots, 0, 124, 35) {
            // The crafted item uses up one of each ingredient.
            @Override public void onTake(Player player, ItemStack stack) {
                // Unlike Minecraft's result slot, leftovers such as emptied buckets are not
                // returned and no crafting stats are awarded.
                for (int i = 0; i < 9; i++) craftSlots.getItem(i).shrink(1);
                craftSlots.setChanged();
            }
        });
        for (int i = 0; i < 9; i++) addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
    }

    public void slotsChanged(Container container) { slotChangedCraftingGrid(this, player.level(), player, craftSlots, resultSlots); }

    // On the server: the crafting recipe that matches the grid, assembled into the result slot.
    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player, Container craftSlots, Container resultSlots) {
        // Minecraft also skips recipes a player has not unlocked when limited crafting is on, and
        // sends the result to the client.
        if (level.isClientSide) return;
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 0; i < 9; i++) grid.add(craftSlots.getItem(i));
        CraftingInput input = CraftingInput.of(3, 3, grid);
        ItemStack result = ItemStack.EMPTY;
        for (Recipe<?> recipe : level.registryAccess().registryOrThrow(MinecraftServer.RECIPES))
            if (recipe instanceof CraftingRecipe crafting && crafting.matches(input, level)) {
                result = crafting.assemble(input, level.registryAccess());
                break;
            }
        resultSlots.setItem(0, result);
    }
}
