/*
 * Checks that the mod's deferred registrations reach the game registries once the shared host
 * exists, and that its mod-bus subscribers run when an event is posted to the mod's bus. For each
 * holder the registry must return the very same object under the holder's id, the number of items
 * in the mod's namespace must match the ITEMS entries, legacy sword ids must resolve to the
 * current sword, and the blessing table's block and item must share one id. The payload check
 * clears the registrar first, so only this post can fill it.
 */
package com.welrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.blessing.HolyWaterParticles;
import com.welrera.network.BlessingRequestPayload;
import com.welrera.painting.SacredPaintingContent;
import com.welrera.prayer.PrayerBlessings;
import com.welrera.station.BlessingStationContent;
import com.welrera.structure.RelicStructures;
import com.welrera.sword.SwordContent;
import com.welrera.sword.SwordRecipeContent;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class ModLoadsTest {
    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    @Test
    void registersContentAndReachesSubscribers() {
        // Reading the static field forces TestHost's class initialisation, so registration has run
        // before anything is looked up.
        TestHost.SERVER.getClass();
        Map<DeferredHolder<?, ?>, Registry<?>> content = Map.of(
                ModContent.HOLY_GRAIL, BuiltInRegistries.ITEM,
                BlessingStationContent.TABLE, BuiltInRegistries.BLOCK,
                BlessingStationContent.TABLE_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                PrayerBlessings.PILGRIM, BuiltInRegistries.MOB_EFFECT,
                HolyWaterParticles.GLOW, BuiltInRegistries.PARTICLE_TYPE,
                RelicStructures.LANDMARK, BuiltInRegistries.STRUCTURE_TYPE,
                SwordRecipeContent.SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER,
                SacredPaintingContent.PAINTING, BuiltInRegistries.ENTITY_TYPE);
        // assertSame compares identity, so a second instance registered under the same id would
        // fail where equals might not.
        content.forEach((holder, registry) -> assertSame(holder.get(), registry.get(holder.getId())));
        assertEquals(ModContent.ITEMS.getEntries().size(),
                BuiltInRegistries.ITEM.keySet().stream().filter(i -> i.getNamespace().equals(WelreRa.MOD_ID)).count());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id(WelreRa.MOD_ID, WelreRa.MOD_ID)));

        // All three old ids must resolve to the one current sword item.
        for (String old : new String[] {"michael_sword", "michael_sword_off", "michael_sword_on"})
            assertSame(SwordContent.SWORD.get(), BuiltInRegistries.ITEM.get(id(SwordContent.LEGACY_ID, old)));
        assertSame(BlessingStationContent.TABLE.get(), BuiltInRegistries.BLOCK.get(id(WelreRa.MOD_ID, "blessing_table")));
        assertSame(BlessingStationContent.TABLE_ITEM.get(), BuiltInRegistries.ITEM.get(id(WelreRa.MOD_ID, "blessing_table")));

        // Mod bus: WelreRaNetworking registers its payloads again.
        PayloadRegistrar.TO_SERVER.clear();
        // TO_SERVER was emptied just before, so its key afterwards proves this post to the mod's
        // bus registered the blessing request payload.
        ModList.get().getModContainerById(WelreRa.MOD_ID).orElseThrow().getEventBus().post(new RegisterPayloadHandlersEvent());
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(BlessingRequestPayload.TYPE));
    }
}
