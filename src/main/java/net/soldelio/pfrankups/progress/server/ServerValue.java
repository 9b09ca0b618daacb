/*
 * Holds an availability flag and an amount that cannot change once made, and is built only through
 * the two factory methods.
 */
package net.soldelio.pfrankups.progress.server;

/**
 * One value read from the server's menus; an unread value is unavailable.
 */
public final class ServerValue {
    /**
     * One shared instance serves every unavailable value. Its amount is 0, so check isAvailable
     * before relying on getAmount.
     */
    private static final ServerValue UNAVAILABLE = new ServerValue(false, 0L);

    private final boolean available;
    private final long amount;

    private ServerValue(boolean available, long amount) {
        this.available = available;
        this.amount = amount;
    }

    public static ServerValue available(long amount) {
        return new ServerValue(true, amount);
    }

    public static ServerValue unavailable() {
        return UNAVAILABLE;
    }

    public boolean isAvailable() {
        return available;
    }

    public long getAmount() {
        return amount;
    }
}
