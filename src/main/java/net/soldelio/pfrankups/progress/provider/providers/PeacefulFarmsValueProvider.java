/*
 * Answers progress keys from a PfStatsSnapshot of server statistics, given either as a single
 * pfstats: key or as sum(...) over several comma-separated pfstats: keys. The snapshot comes from
 * the caller, is read on each lookup and is passed to by reset. A value that the snapshot lacks or
 * marks unavailable gives WAITING. A runtime failure during the lookup, including inside a sum, is
 * logged and gives ERROR.
 */
package net.soldelio.pfrankups.progress.provider.providers;

import net.soldelio.pfrankups.progress.provider.ValueProvider;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueResult;
import net.soldelio.pfrankups.progress.provider.ValueStatus;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;
import net.soldelio.pfrankups.progress.server.ServerValue;

public class PeacefulFarmsValueProvider implements ValueProvider {

    private final PfStatsSnapshot snapshot;

    public PeacefulFarmsValueProvider(PfStatsSnapshot snapshot) {
        if (snapshot == null) {
            throw new IllegalArgumentException("PfStatsSnapshot cannot be null.");
        }

        this.snapshot = snapshot;
    }

    @Override
    public ValueProviderId getId() {
        return ValueProviderId.PEACEFUL_FARMS;
    }

    @Override
    public boolean supports(String key) {
        if (key == null || key.isBlank()) {
            return false;
        }

        String trimmedKey = key.trim();

        // && binds tighter than ||, so a key qualifies if it starts with pfstats: or is wrapped as
        // sum(...), ignoring surrounding whitespace.
        return trimmedKey.startsWith("pfstats:")
                || trimmedKey.startsWith("sum(") && trimmedKey.endsWith(")");
    }

    @Override
    public ValueResult getValue(String key) {
        if (!supports(key)) {
            return new ValueResult(0.0, ValueStatus.NOT_SUPPORTED);
        }

        try {
            String trimmedKey = key.trim();

            if (trimmedKey.startsWith("sum(") && trimmedKey.endsWith(")")) {
                return getSummedValue(trimmedKey);
            }

            ServerValue serverValue = snapshot.getValue(key);

            if (serverValue == null || !serverValue.isAvailable()) {
                return new ValueResult(0.0, ValueStatus.WAITING);
            }

            return new ValueResult(
                    serverValue.getAmount(),
                    ValueStatus.AVAILABLE
            );
        } catch (RuntimeException exception) {
            System.err.println("PfRankups PeacefulFarms provider failed to read: " + key);
            exception.printStackTrace();

            return new ValueResult(0.0, ValueStatus.ERROR);
        }
    }

    /**
     * Strips the sum( and ) wrapper and splits on commas: sum(pfstats:votes, pfstats:deaths) with
     * values 3 and 4 gives 7. The first part that is not a pfstats: key makes the whole sum
     * NOT_SUPPORTED, which includes the single empty part produced by sum(). The first missing or
     * unavailable part makes it WAITING, so a partial total is never returned.
     */
    private ValueResult getSummedValue(String expression) {
        String contents = expression.substring(
                "sum(".length(),
                expression.length() - 1
        );

        String[] keys = contents.split(",");

        long total = 0;

        for (String rawKey : keys) {
            String key = rawKey.trim();

            if (!key.startsWith("pfstats:")) {
                return new ValueResult(0.0, ValueStatus.NOT_SUPPORTED);
            }

            ServerValue serverValue = snapshot.getValue(key);

            if (serverValue == null || !serverValue.isAvailable()) {
                return new ValueResult(0.0, ValueStatus.WAITING);
            }

            total += serverValue.getAmount();
        }

        return new ValueResult(total, ValueStatus.AVAILABLE);
    }

    public PfStatsSnapshot getSnapshot() {
        return snapshot;
    }

    public void reset() {
        snapshot.reset();
    }
}
