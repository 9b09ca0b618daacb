/*
 * Supplies progress values from the player's statistics through a StatisticReader and accepts any
 * non-blank key. Results are WAITING while no client player exists, AVAILABLE with the reader's
 * count, or ERROR when the read throws; in that case the key and the stack trace go to standard
 * error.
 */
package net.soldelio.pfrankups.progress.provider.providers;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.progress.StatisticReader;
import net.soldelio.pfrankups.progress.provider.ValueProvider;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueResult;
import net.soldelio.pfrankups.progress.provider.ValueStatus;

public class StatisticValueProvider implements ValueProvider {

    private final StatisticReader statisticReader = new StatisticReader();

    @Override
    public ValueProviderId getId() {
        return ValueProviderId.STATISTICS;
    }

    @Override
    public boolean supports(String key) {
        return key != null
                && !key.isBlank();
    }

    @Override
    public ValueResult getValue(String key) {
        if (!supports(key)) {
            return new ValueResult(0.0, ValueStatus.NOT_SUPPORTED);
        }

        Minecraft minecraft = Minecraft.getInstance();

        // With no player there are no statistics to read, so WAITING is returned instead of a zero
        // amount.
        if (minecraft.player == null) {
            return new ValueResult(0.0, ValueStatus.WAITING);
        }

        try {
            int amount = statisticReader.getAmount(key);

            return new ValueResult(amount, ValueStatus.AVAILABLE);
        } catch (RuntimeException exception) {
            System.err.println("PfRankups statistic provider failed to read: " + key);
            exception.printStackTrace();

            return new ValueResult(0.0, ValueStatus.ERROR);
        }
    }

    /**
     * Delegates to the same StatisticReader instance that getValue reads from.
     */
    public void requestStatistics() {
        statisticReader.requestStatistics();
    }
}
