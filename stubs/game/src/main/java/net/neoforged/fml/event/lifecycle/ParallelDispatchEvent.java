// Stand-in for FML's net.neoforged.fml.event.lifecycle.ParallelDispatchEvent: only what this project calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public synchronized void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    // The host runs these on its main thread once the event has been dispatched.
    public synchronized List<Runnable> getQueuedWork() {
        return List.copyOf(work);
    }
}
