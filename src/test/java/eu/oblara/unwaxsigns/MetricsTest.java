/*
 * Checks that the metrics counters fed by the listener report one unwax and one cooldown denial,
 * and then read zero and an empty map, because each getter resets what it returns.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.bstats.MetricsCounters;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MetricsTest extends ServerTestSupport {

    @Test
    void theListenersCountsAreReportedOnceThenReset() throws Exception {
        start();
        click();
        sign.setWaxed(true);
        click();
        MetricsCounters counters = plugin.getMetricsCounters();

        assertEquals(1, counters.getAndResetUnwaxCount());
        assertEquals(1, counters.getAndResetDenialCount());
        assertEquals(Map.of("COOLDOWN", 1), counters.getAndResetDenialsByReason());
        assertEquals(0, counters.getAndResetUnwaxCount());
        assertEquals(0, counters.getAndResetDenialCount());
        assertEquals(Map.of(), counters.getAndResetDenialsByReason());
    }
}
