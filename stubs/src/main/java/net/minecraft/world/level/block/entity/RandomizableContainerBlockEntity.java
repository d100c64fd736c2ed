// Stand-in for Minecraft 1.21.1 (not served here): a container block entity filled from a loot table.
package net.minecraft.world.level.block.entity;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
    public void setLootTableSeed(long seed) { this.lootTableSeed = seed; }
    @Override public int getContainerSize() { return items.size(); }
    /**
     * Loot is unpacked here only when a menu is created, not on slot access as in vanilla.
     */
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    // Opened: a loot table first unpacks into it, rolled by the server's table under that key, and is forgotten.
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        if (lootTable != null && level instanceof ServerLevel server) {
            List<ItemStack> loot = server.registryAccess().registryOrThrow(Registries.LOOT_TABLE).get(lootTable.location()).getRandomItems(new LootContext());
            lootTable = null;
            // The seed is ignored and loot fills slots in order from slot 0, unlike vanilla, which
            // seeds the roll and scatters items.
            for (int i = 0; i < loot.size(); i++) items.set(i, loot.get(i));
        }
        return ChestMenu.threeRows(containerId, inventory, this);
    }
}
