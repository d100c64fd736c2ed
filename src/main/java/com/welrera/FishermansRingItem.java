/*
 * Supplies the ring's Curios attribute modifiers and its tooltip. Modifiers are returned only for
 * the "ring" slot: a flat +3 attack damage and a 10% total movement speed multiplier, each under a
 * fixed sacred_relics id.
 */
package com.welrera;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * A ring curio granting combat bonuses in the ring slot. Ordinary cooked fish are improved in
 * FishermansRingEvents only while this item is equipped.
 */
public final class FishermansRingItem extends Item implements ICurioItem {
	public FishermansRingItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
		var modifiers = LinkedHashMultimap.<Holder<Attribute>, AttributeModifier>create();
		// Any other slot identifier gets an empty multimap, so the ring grants no bonuses there.
		if (!"ring".equals(slotContext.identifier())) {
			return modifiers;
		}
		// ADD_VALUE adds 3 directly to attack damage.
		modifiers.put(Attributes.ATTACK_DAMAGE, new AttributeModifier(
				ResourceLocation.fromNamespaceAndPath("sacred_relics", "fisherman_damage"),
				3.0D,
				AttributeModifier.Operation.ADD_VALUE));
		// ADD_MULTIPLIED_TOTAL multiplies the final value by 1.10, so a speed of 0.10 becomes
		// 0.11.
		modifiers.put(Attributes.MOVEMENT_SPEED, new AttributeModifier(
				ResourceLocation.fromNamespaceAndPath("sacred_relics", "fisherman_movement_speed"),
				0.10D,
				AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		return modifiers;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// Base Item lines come first, followed by four translated lines: the gold blessing, blue
		// hunger and saturation lines, and the gray equipped note.
		super.appendHoverText(stack, context, tooltip, flag);
		tooltip.add(Component.translatable("tooltip.sacred_relics.fisherman.blessing")
				.withStyle(ChatFormatting.GOLD));
		tooltip.add(Component.translatable("tooltip.sacred_relics.fisherman.hunger")
				.withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("tooltip.sacred_relics.fisherman.saturation")
				.withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("tooltip.sacred_relics.fisherman.equipped")
				.withStyle(ChatFormatting.GRAY));
	}
}
