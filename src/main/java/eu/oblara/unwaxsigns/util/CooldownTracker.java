package eu.oblara.unwaxsigns.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe cooldown tracker using millisecond timestamps.
 * Generic over any hashable key type (e.g. {@link java.util.UUID}).
 */
public class CooldownTracker<K> {

    /**
     * Values are the wall-clock millis from record(); a key is absent until recorded or after
     * remove, clear or sweep.
     */
    private final Map<K, Long> timestamps = new ConcurrentHashMap<>();

    /**
     * Returns {@code true} if {@code key} is still within {@code cooldownMs}
     * milliseconds of its last recorded event.  Always returns {@code false} when
     * {@code cooldownMs} is zero or negative (disabled).
     */
    public boolean isOnCooldown(K key, long cooldownMs) {
        if (cooldownMs <= 0) return false;
        Long last = timestamps.get(key);
        // Strict less-than: exactly cooldownMs after the last event the key is free again, e.g.
        // recorded at 1000 with 500 ms is on cooldown through 1499.
        return last != null && System.currentTimeMillis() - last < cooldownMs;
    }

    /** Records the current time as the event timestamp for {@code key}. */
    public void record(K key) {
        timestamps.put(key, System.currentTimeMillis());
    }

    /** Removes cooldown tracking for a specific key. */
    public void remove(K key) {
        timestamps.remove(key);
    }

    /** Removes all entries. */
    public void clear() {
        timestamps.clear();
    }

    /**
     * Removes entries whose timestamp is older than {@code maxAgeMs} milliseconds.
     * Call this periodically to prevent unbounded map growth.
     */
    public void sweep(long maxAgeMs) {
        long now = System.currentTimeMillis();
        // Entries exactly maxAgeMs old survive; maxAgeMs should be at least the longest cooldown
        // in use, or a key still cooling down is dropped and frees early.
        timestamps.entrySet().removeIf(e -> now - e.getValue() > maxAgeMs);
    }

    public int size() {
        return timestamps.size();
    }
}
