/*
 * Keeps a process-wide counter of statistic responses; a caller can save getResponseSequence and
 * later compare it to see whether a response was recorded since.
 */
package net.soldelio.pfrankups.progress;

import java.util.concurrent.atomic.AtomicLong;

public final class StatisticRefreshTracker {
    private static final AtomicLong RESPONSE_SEQUENCE =
            new AtomicLong();

    private StatisticRefreshTracker() {
    }

    public static long getResponseSequence() {
        return RESPONSE_SEQUENCE.get();
    }

    public static void recordResponse() {
        // The counter is atomic, so increments from any thread are not lost.
        RESPONSE_SEQUENCE.incrementAndGet();
    }
}
