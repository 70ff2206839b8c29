/*
 * Collects unwax and denial counts between bStats submissions, using atomics and a concurrent map
 * so events can be recorded from any thread. Each getAndReset method hands back the count since
 * its last call and starts it again from zero.
 */
package eu.oblara.unwaxsigns.bstats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MetricsCounters {

    private final AtomicInteger unwaxCount = new AtomicInteger();
    private final AtomicInteger denialCount = new AtomicInteger();
    private final Map<String, Integer> denialsByReason = new ConcurrentHashMap<>();

    public void recordUnwax() {
        unwaxCount.incrementAndGet();
    }

    public void recordDenial(String reasonName) {
        denialCount.incrementAndGet();
        // Counts each reason separately, so recording the same reason name twice leaves that key
        // at 2.
        denialsByReason.merge(reasonName, 1, Integer::sum);
    }

    public synchronized Map<String, Integer> getAndResetDenialsByReason() {
        // Hands out an immutable copy so that clearing the live map afterwards does not change the
        // returned values.
        var snapshot = Map.copyOf(denialsByReason);
        denialsByReason.clear();
        return snapshot;
    }

    public int getAndResetUnwaxCount() {
        return unwaxCount.getAndSet(0);
    }

    public int getAndResetDenialCount() {
        return denialCount.getAndSet(0);
    }
}
