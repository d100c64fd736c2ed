/*
 * Mod entry point. On construction it attaches each deferred register to the mod event bus,
 * registers the common config spec, and subscribes the game-event handler classes to the NeoForge
 * event bus.
 */
package com.welrera;

import com.mojang.logging.LogUtils;
import com.welrera.blessing.HolyWaterParticles;
import com.welrera.painting.SacredPaintingContent;
import com.welrera.prayer.PrayerBlessings;
import com.welrera.sanctuary.SanctuaryEvents;
import com.welrera.station.BlessingStationContent;
import com.welrera.structure.RelicStructures;
import com.welrera.sword.SwordContent;
import com.welrera.sword.SwordRecipeContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(WelreRa.MOD_ID)
public final class WelreRa {
    /**
     * Namespace for this mod's resource locations, such as the rosary modifier ids.
     */
    public static final String MOD_ID = "sacred_relics";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers must be attached to the mod bus here, during construction, before the registration
     * events fire. The config is COMMON, so one file serves both client and server.
     */
    public WelreRa(IEventBus modBus, ModContainer container) {
        SwordContent.registerAliases();
        SwordRecipeContent.SERIALIZERS.register(modBus);
        HolyWaterParticles.TYPES.register(modBus);
        BlessingStationContent.register(modBus);
        ModContent.ITEMS.register(modBus);
        PrayerBlessings.EFFECTS.register(modBus);
        RelicStructures.TYPES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, WelreRaConfig.SPEC);
        WelreRaEvents.register();
        SacredPaintingContent.register(modBus);
        NeoForge.EVENT_BUS.register(MonasteryEvents.class);
        NeoForge.EVENT_BUS.register(SanctuaryEvents.class);
    }
}
