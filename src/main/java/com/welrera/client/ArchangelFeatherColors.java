/*
 * Tints the archangel feather item layer by layer, registered when the client item color handlers
 * are set up.
 */
package com.welrera.client;

import com.welrera.ModContent;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

//feather item colors (gold on tint layer 0, white on every other layer)
@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ArchangelFeatherColors
{
	//warm gold
	public static final int GOLD = 0xFFFFD34A;

	private ArchangelFeatherColors()
	{
	}

	@SubscribeEvent
	public static void register(RegisterColorHandlersEvent.Item event)
	{
		event.register(ArchangelFeatherColors::color, ModContent.ARCHANGEL_FEATHER.get());
	}

	public static int color(ItemStack stack, int tintIndex)
	{
		// Both values are fully opaque, so layer 0 shows as GOLD and any other index as plain
		// white.
		return tintIndex == 0 ? GOLD : 0xFFFFFFFF;
	}
}
