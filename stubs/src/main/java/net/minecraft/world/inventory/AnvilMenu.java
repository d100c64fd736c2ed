// Stand-in for Minecraft 1.21.1 (not served here): the anvil menu: two inputs, a result and a level cost.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.CommonHooks;

public class AnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer inputSlots = new SimpleContainer(2) {
        @Override public void setChanged() { slotsChanged(this); }
    };
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Player player;
    private String itemName;
    private int cost;
    public int repairItemCountCost;

    public AnvilMenu(int containerId, Inventory inventory) {
        super(containerId);
        player = inventory.player;
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override public void onTake(Player player, ItemStack stack) { AnvilMenu.this.onTake(player, stack); }
            @Override public boolean mayPickup(Player player) { return AnvilMenu.this.mayPickup(player); }
        });
    }

    public void slotsChanged(Container container) { createResult(); }
    public int getCost() { return cost; }
    public void setMaximumCost(int value) { cost = value; }

    /**
     * Minecraft filters the name and clears the custom name when it is blank; here it is stored as
     * given.
     */
    public void setItemName(String name) {
        itemName = name;
        createResult();
    }

    // NeoForge's event may decide; else the right input's enchantments go onto the left (equal levels give one more, up to the maximum).
    public void createResult() {
        // Unlike Minecraft, any right item is accepted, nothing is repaired, and there is no
        // prior-work penalty, no enchantment compatibility check, no halved cost for books and no
        // too-expensive cap.
        ItemStack left = inputSlots.getItem(0), right = inputSlots.getItem(1), result = left.copy();
        cost = 0;
        repairItemCountCost = 0;
        resultSlots.setItem(0, ItemStack.EMPTY);
        if (left.isEmpty()) return;
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        if (!CommonHooks.onAnvilChange(this, left, right, resultSlots, itemName, 0, player)) return;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(right).entrySet()) {
            int current = enchantments.getLevel(entry.getKey()), level = entry.getIntValue();
            enchantments.set(entry.getKey(), Math.min(current == level ? level + 1 : Math.max(level, current), entry.getKey().value().getMaxLevel()));
            cost += entry.getKey().value().definition().anvilCost() * level;
        }
        EnchantmentHelper.setEnchantments(result, enchantments.toImmutable());
        Component named = left.get(DataComponents.CUSTOM_NAME);
        if (itemName != null && (named == null || !itemName.equals(named.getString()))) {
            cost++;
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        }
        if (cost > 0) resultSlots.setItem(0, result);
    }

    // The result can be taken for a cost above 0 that the player can pay (or in creative).
    protected boolean mayPickup(Player player) {
        return (player.getAbilities().instabuild || player.experienceLevel >= cost) && cost > 0;
    }

    // Taken: the cost in levels (unless creative), the material cost of the right input, all of the left.
    protected void onTake(Player player, ItemStack stack) {
        // Unlike Minecraft, the anvil block is never damaged by use.
        if (!player.getAbilities().instabuild) player.giveExperienceLevels(-cost);
        CommonHooks.onAnvilRepair(player, stack, inputSlots.getItem(0), inputSlots.getItem(1));
        ItemStack right = inputSlots.getItem(1);
        right.shrink(repairItemCountCost > 0 ? repairItemCountCost : right.getCount());
        inputSlots.setItem(0, ItemStack.EMPTY);
        inputSlots.setItem(1, right);
    }
}
