// Stand-in for Minecraft 1.21.1 (not served here): the client's frame timer (partial ticks).
package net.minecraft.client;

public interface DeltaTracker {

    class Timer implements DeltaTracker {
        private long lastMs;
        private float deltaTickResidual;

        public Timer(long timeMillis) { lastMs = timeMillis; }

        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return deltaTickResidual; }
    }
}
