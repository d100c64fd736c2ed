/*
 * On the server, when a player finishes eating cooked cod, cooked salmon or any food tagged as
 * cooked fish while a Ring of the Fisherman sits in a Curios ring slot, the meal is raised to at
 * least 8 nutrition and 18 saturation. Only the shortfall is added, through a second eat call.
 * isBlessedFish and blessedFoodProperties are public so the AppleSkin preview computes the same
 * values.
 */
package com.welrera;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

import top.theillusivec4.curios.api.CuriosApi;

@EventBusSubscriber(modid = "sacred_relics")
public final class FishermansRingEvents {
	private static final int FISH_NUTRITION = 8;
	private static final float FISH_SATURATION = 18.0F;

	private FishermansRingEvents() {
	}

	@SubscribeEvent
	public static void finishedEating(LivingEntityUseItemEvent.Finish event) {
		// Client-side finishes are skipped, so the top-up is applied once, on the server.
		if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
			return;
		}
		ItemStack stack = event.getItem();
		if (!isBlessedFish(player, stack)) {
			return;
		}

		FoodProperties food = stack.getFoodProperties(player);
		if (food == null) {
			return;
		}
		FoodProperties blessed = blessedFoodProperties(food);
		// Neither difference is ever negative because blessedFoodProperties takes maxima: a food
		// giving 5 nutrition and 6.0 saturation gets 3 and 12.0 more, while one already above both
		// gets 0 and 0.
		int nutrition = blessed.nutrition() - food.nutrition();
		float saturation = blessed.saturation() - food.saturation();

		// Top up the difference between the blessed values and what vanilla already applied.
		player.getFoodData().eat(new FoodProperties(nutrition, saturation, false, 1.6F, Optional.empty(), List.of()));
	}

	public static boolean isBlessedFish(Player player, ItemStack stack) {
		return (stack.is(Items.COOKED_COD)
				|| stack.is(Items.COOKED_SALMON)
				|| stack.is(Tags.Items.FOODS_COOKED_FISH))
				&& isEquipped(player);
	}

	public static FoodProperties blessedFoodProperties(FoodProperties food) {
		return new FoodProperties(
				Math.max(FISH_NUTRITION, food.nutrition()),
				Math.max(FISH_SATURATION, food.saturation()),
				food.canAlwaysEat(),
				food.eatSeconds(),
				food.usingConvertsTo(),
				food.effects());
	}

	/**
	 * Only the Curios slot type "ring" is checked; a missing Curios inventory or ring handler
	 * yields false.
	 */
	private static boolean isEquipped(Player player) {
		return CuriosApi.getCuriosInventory(player)
				.flatMap(inventory -> inventory.getStacksHandler("ring"))
				.map(handler -> {
					for (int i = 0; i < handler.getSlots(); i++) {
						if (handler.getStacks().getStackInSlot(i).is(ModContent.RING_OF_THE_FISHERMAN.get())) {
							return true;
						}
					}
					return false;
				})
				.orElse(false);
	}
}
