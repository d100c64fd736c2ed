/*
 * Ties the rosary's effects to the Curios slot lifecycle: equipping and every curio tick call
 * addModifiers and setEquipped(owner, true), and unequipping reverses both. Because curioTick
 * repeats the equip steps, those calls run over and over while the item is worn.
 * forceDropEquippedRosary ejects a worn rosary on the server and resets the same state itself.
 */
package com.welrera;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosRosaryItem extends RosaryItem implements ICurioItem {
	public CuriosRosaryItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public void onEquip(SlotContext slotContext, ItemStack newStack, ItemStack prevStack) {
		LivingEntity owner = slotContext.entity();
		addModifiers(owner);
		setEquipped(owner, true);
	}

	@Override
	public void curioTick(SlotContext slotContext, ItemStack stack) {
		LivingEntity owner = slotContext.entity();
		addModifiers(owner);
		setEquipped(owner, true);
	}

	@Override
	public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack previousStack) {
		LivingEntity owner = slotContext.entity();
		removeModifiers(owner);
		setEquipped(owner, false);
	}

	@Override
	public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource damageSource, boolean recentlyHit, ItemStack stack) {
		// The rosary always leaves its slot when the wearer dies, whatever other drop rules would
		// say.
		return ICurio.DropRule.ALWAYS_DROP;
	}

	/**
	 * Returns false and changes nothing when the player has no Curios inventory or wears no
	 * TRUE_CROSS_ROSARY; only the first match found is dropped.
	 */
	public static boolean forceDropEquippedRosary(ServerPlayer player) {
		Optional<ICuriosItemHandler> optional = CuriosApi.getCuriosInventory(player);
		if (optional.isEmpty()) {
			return false;
		}
		var inventory = optional.get();
		Optional<SlotResult> result = inventory.findFirstCurio(stack -> stack.getItem() == ModContent.TRUE_CROSS_ROSARY.get());
		if (result.isEmpty()) {
			return false;
		}
		var slot = result.get();
		// The copy is taken before the slot is set to EMPTY, so the spawned entity still carries
		// the item.
		ItemStack dropped = slot.stack().copy();
		var context = slot.slotContext();
		inventory.setEquippedCurio(context.identifier(), context.index(), ItemStack.EMPTY);
		// Reset here the same way onUnequip does, so the player keeps neither the rosary's
		// modifiers nor its equipped flag.
		removeModifiers(player);
		setEquipped(player, false);
		ItemEntity entity = new ItemEntity(player.serverLevel(), player.getX(), player.getY() + 0.5D, player.getZ(), dropped);
		entity.setDefaultPickUpDelay();
		player.serverLevel().addFreshEntity(entity);
		return true;
	}
}
