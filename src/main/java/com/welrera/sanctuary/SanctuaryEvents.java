/*
 * Places sanctuary sites on a new world, one at a time. Before start it notes whether the
 * overworld is brand new. After start it makes a one-time enable decision for the save. While
 * enabled, it builds one missing site every 40 ticks until every site has a stored position. The
 * static flags are shared by all the handlers and reset on stop and at the next start.
 */
package com.welrera.sanctuary;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class SanctuaryEvents {
    private static boolean newWorld, pending; private static int ticks;
    private SanctuaryEvents() {}
    @SubscribeEvent public static void beforeStart(ServerAboutToStartEvent e) {
        newWorld = !e.getServer().getWorldData().overworldData().isInitialized(); pending = false; ticks = 0;
    }
    @SubscribeEvent public static void started(ServerStartedEvent e) {
        if (e.getServer() instanceof GameTestServer) return;
        SanctuaryWorldData data = SanctuaryWorldData.get(e.getServer().overworld());
        data.decide(newWorld); pending = data.enabled();
    }
    @SubscribeEvent public static void tick(ServerTickEvent.Post e) {
        // ticks only advances while pending, and each pass tries at most one site. A failed site
        // keeps a null position, so it is tried again 40 ticks later.
        if (!pending || ++ticks % 40 != 0) return;
        ServerLevel level = e.getServer().overworld();
        SanctuaryWorldData data = SanctuaryWorldData.get(level);
        for (SanctuaryGenerator.Site site : SanctuaryGenerator.SITES) {
            if (data.position(site.id()) == null) { SanctuaryGenerator.ensureGenerated(level, site); return; }
        }
        pending = false;
    }
    @SubscribeEvent public static void stopped(ServerStoppedEvent e) { pending = false; newWorld = false; }
}
