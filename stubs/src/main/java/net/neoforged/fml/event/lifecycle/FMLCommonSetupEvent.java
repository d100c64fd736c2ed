// Stand-in for NeoForge FML 4 (not served here): the common setup event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Work waits until runEnqueuedWork; FML runs it itself after dispatch.
     */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) { return CompletableFuture.runAsync(runnable, work::add); }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
