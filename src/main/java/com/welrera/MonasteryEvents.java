/*
 * Runs the monastery site search from the server tick loop, one candidate at a time. On server
 * start it arms a pending flag unless this is a GameTest server or the overworld save already
 * records a placement. After that, every second post-tick takes the next saved attempt number and
 * asks MonasteryGenerator to test that candidate. After 512 failures in a row it pauses for 100
 * ticks. The counters are static, so they are shared by the whole process and reset on each start.
 */
package com.welrera;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class MonasteryEvents {
    /**
     * While false, ticks do no work; it is cleared on success or once saved data shows a site
     * exists.
     */
    private static boolean pending;
    private static int attempts;
    private static int ticks;
    /**
     * Counts down before any other check, so a pause also delays the parity counter.
     */
    private static int pauseTicks;
    private MonasteryEvents() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel overworld = event.getServer().overworld();
        // GameTest servers never search for a monastery.
        pending = !(event.getServer() instanceof GameTestServer)
                && !MonasteryWorldData.get(overworld).generated();
        ticks = 0;
        attempts = 0;
        pauseTicks = 0;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!pending) return;
        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }
        // Pre-increment makes the first tick after start 1 (skipped) and the second 2 (runs), so
        // at most one candidate is tested every other tick.
        if (++ticks % 2 != 0) return;

        ServerLevel overworld = event.getServer().overworld();
        MonasteryWorldData data = MonasteryWorldData.get(overworld);
        if (data.generated()) {
            pending = false;
            return;
        }

        // The attempt number is persisted, so a restart resumes with the next unchecked candidate
        // instead of repeating earlier ones.
        int attempt = data.takeNextAttempt();
        if (MonasteryGenerator.tryCandidate(overworld, attempt)) {
            pending = false;
        } else if (++attempts >= 512) {
            attempts = 0;
            // Wait five seconds, then continue deterministically with
            // the next numbered candidates.
            pauseTicks = 100;
            WelreRa.LOGGER.info(
                    "Monastery search will resume with new sites after a five-second pause.");
        }
    }
}
