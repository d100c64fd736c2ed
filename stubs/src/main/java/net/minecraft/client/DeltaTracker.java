// Stand-in for Minecraft 1.21.1 (not served here): the client's frame timer (partial ticks).
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        private long lastMs;
        private float deltaTickResidual;

        public Timer(long timeMillis) { lastMs = timeMillis; }

        public int advanceTime(long timeMillis, boolean advanceGameTime) {
            float deltaTicks = (timeMillis - lastMs) / 50.0F;
            lastMs = timeMillis;
            if (!advanceGameTime) return 0;
            int ticks = (int) (deltaTickResidual += deltaTicks);
            deltaTickResidual -= ticks;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return deltaTickResidual; }
    }
}
