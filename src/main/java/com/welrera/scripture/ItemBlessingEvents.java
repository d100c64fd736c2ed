/*
 * Saves Eternity-blessed items as NBT in the player's persistent data when they would be lost on
 * death, puts them back into the inventory later, and slowly repairs Renewal-blessed armor.
 * retainInventory and the drops handler both append to one list under RETAINED. clone moves that
 * list to the respawned entity and calls restore, which rewrites the list with whatever still did
 * not fit. Every RENEWAL_INTERVAL ticks the tick handler retries restore and then repairs armor.
 */
package com.welrera.scripture;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Keeps Blessing of Eternity items through death and slowly repairs Blessing of Renewal armor without XP. */
@EventBusSubscriber(modid = "sacred_relics")
public final class ItemBlessingEvents {
    /**
     * Each entry holds an int slot, which is -1 for items taken from the drop list, and the saved
     * stack.
     */
    private static final String RETAINED = "sacred_relics:eternity_retained";
    /**
     * At 20 ticks per second this repairs one durability point every five seconds.
     */
    public static final int RENEWAL_INTERVAL = 100;

    /**
     * Clients, spectators and keepInventory worlds are skipped. Each Eternity slot is saved with
     * its index so restore can return the item there, then cleared so the stack is not also
     * dropped.
     */
    public static void retainInventory(Player player) {
        if (!(player instanceof ServerPlayer) || player.isSpectator()) return;
        if (player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (RelicEnchantments.has(player, stack, RelicEnchantments.ETERNITY)) {
                retain(player, stack, i);
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    private static void retain(Player player, ItemStack stack, int slot) {
        // getList returns an empty list when the key is missing, so the list is stored back after
        // appending.
        ListTag list = player.getPersistentData().getList(RETAINED, Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.putInt("slot", slot);
        entry.put("item", stack.save(player.registryAccess()));
        list.add(entry);
        player.getPersistentData().put(RETAINED, list);
    }

    /**
     * Highest priority pulls Eternity drops out before other handlers see them. Because their slot
     * is -1, they are later placed wherever there is room.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void drops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (Iterator<ItemEntity> iterator = event.getDrops().iterator(); iterator.hasNext();) {
            ItemEntity drop = iterator.next();
            if (!RelicEnchantments.has(player, drop.getItem(), RelicEnchantments.ETERNITY)) continue;
            retain(player, drop.getItem(), -1);
            iterator.remove();
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Deleting the old copy keeps each entry in one place, so it cannot be restored twice.
        CompoundTag original = event.getOriginal().getPersistentData();
        if (!original.contains(RETAINED)) return;
        event.getEntity().getPersistentData().put(RETAINED,
                original.getList(RETAINED, Tag.TAG_COMPOUND).copy());
        original.remove(RETAINED);
        restore(event.getEntity());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Dead players keep their list for clone to restore after respawn.
        if (!event.getEntity().isDeadOrDying()) restore(event.getEntity());
    }

    /** Restores each remembered item to its original slot when that slot is still empty. */
    public static void restore(Player player) {
        if (player.level().isClientSide || !player.getPersistentData().contains(RETAINED)) return;
        Inventory inv = player.getInventory();
        ListTag remaining = new ListTag();
        for (Tag tag : player.getPersistentData().getList(RETAINED, Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) tag;
            ItemStack remembered = ItemStack.parseOptional(player.registryAccess(), entry.getCompound("item"));
            if (remembered.isEmpty()) continue;
            int slot = entry.getInt("slot");
            if (slot >= 0 && slot < inv.getContainerSize()) {
                if (inv.getItem(slot).isEmpty()) {
                    inv.setItem(slot, remembered);
                    continue;
                }
            }
            // Slot -1, out-of-range slots and occupied slots fall back to Inventory.add, which
            // shrinks remembered by what fit. For example, 64 arrows with room for 40 leave an
            // entry of 24 to retry at the next interval.
            inv.add(remembered);
            if (!remembered.isEmpty()) {
                CompoundTag saved = entry.copy();
                saved.put("item", remembered.save(player.registryAccess()));
                remaining.add(saved);
            }
        }
        // Removing the empty list lets later calls stop at the contains check.
        if (remaining.isEmpty()) player.getPersistentData().remove(RETAINED);
        else player.getPersistentData().put(RETAINED, remaining);
        inv.setChanged();
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()
                || player.tickCount % RENEWAL_INTERVAL != 0) return;
        restore(player);
        Holder<Enchantment> mending = RelicEnchantments.holder(player, Enchantments.MENDING);
        // The identity set repairs one stack object only once per pass, even if it is reached
        // through several slots.
        Set<ItemStack> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ItemStack stack : player.getArmorSlots()) repair(player, stack, mending, seen);
    }

    private static void repair(ServerPlayer player, ItemStack stack, Holder<Enchantment> mending,
                               Set<ItemStack> seen) {
        // Only damaged Renewal items without Mending lose one damage point per pass.
        if (!seen.add(stack) || !stack.isDamaged()
                || !RelicEnchantments.has(player, stack, RelicEnchantments.RENEWAL)
                || EnchantmentHelper.getItemEnchantmentLevel(mending, stack) > 0) return;
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - 1));
        player.getInventory().setChanged();
    }

    private ItemBlessingEvents() {
    }
}
