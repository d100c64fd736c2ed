/*
 * When AppleSkin is loaded, its FoodValuesEvent class is looked up by name during common setup. A
 * listener is then added that replaces the event's modifiedFoodProperties with
 * FishermansRingEvents.blessedFoodProperties for blessed fish, so previewed values match what
 * eating gives. The event class and its fields are reached only through reflection. If the class
 * or a field is missing, a warning is logged and no listener is added.
 */
package com.welrera;

import java.lang.reflect.Field;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Mirrors the Ring's eating bonus in AppleSkin's food preview without
 * making the mod dependency mandatory.
 */
@EventBusSubscriber(modid = "sacred_relics")
public final class FishermansRingFoodCompatibility {
	private FishermansRingFoodCompatibility() {
	}

	@SubscribeEvent
	public static void setup(FMLCommonSetupEvent event) {
		if (!ModList.get().isLoaded("appleskin")) {
			return;
		}
		// enqueueWork defers the lookup and registration so they run on the main thread after
		// parallel setup.
		event.enqueueWork(() -> {
			try {
				Class<? extends Event> type = Class.forName(
						"squeek.appleskin.api.event.FoodValuesEvent").asSubclass(Event.class);
				register(type);
				WelreRa.LOGGER.info("Fisherman's Ring food previews integrated with AppleSkin.");
			} catch (ReflectiveOperationException exception) {
				WelreRa.LOGGER.warn("AppleSkin food-query API is unavailable; "
						+ "Ring eating bonuses remain active.", exception);
			}
		});
	}

	/**
	 * getField sees only public fields; a missing one throws NoSuchFieldException here, before
	 * addListener, and the catch in setup logs it.
	 */
	private static <E extends Event> void register(Class<E> type) throws ReflectiveOperationException {
		Field playerField = type.getField("player");
		Field stackField = type.getField("itemStack");
		Field foodField = type.getField("modifiedFoodProperties");

		// Run after other listeners so the preview shows the final values.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, type, event -> {
			try {
				Object playerValue = playerField.get(event);
				// The instanceof checks also reject null values, leaving the event unchanged.
				if (!(playerValue instanceof Player player)) {
					return;
				}
				Object stackValue = stackField.get(event);
				if (!(stackValue instanceof ItemStack stack)) {
					return;
				}
				Object foodValue = foodField.get(event);
				if (!(foodValue instanceof FoodProperties food)) {
					return;
				}
				if (FishermansRingEvents.isBlessedFish(player, stack)) {
					foodField.set(event, FishermansRingEvents.blessedFoodProperties(food));
				}
			} catch (IllegalAccessException exception) {
				// Wrapped as an unchecked exception because the listener lambda cannot throw
				// IllegalAccessException.
				throw new IllegalStateException("Unable to update AppleSkin Ring food preview", exception);
			}
		});
	}
}
