// Stand-in for NeoForge 21.1 (not served here): runs long world jobs a little each tick.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class WorldWorkerManager {
    private static final List<IWorker> workers = new ArrayList<>();

    public static synchronized void tick(boolean start) {
        if (start) return;
        // Fixed 40 ms; NeoForge uses the tick's remaining time, at least 10 ms.
        long end = System.currentTimeMillis() + 40;
        for (IWorker worker : new ArrayList<>(workers)) {
            while (worker.hasWork() && worker.doWork() && System.currentTimeMillis() < end) { }
            if (!worker.hasWork()) workers.remove(worker);
        }
    }

    public static synchronized void addWorker(IWorker worker) { workers.add(worker); }

    public interface IWorker {
        boolean hasWork();

        boolean doWork();
    }
}
