/*
 * Supplies progress values from the player's advancements through an AdvancementReader, for keys
 * that contain a colon. Each lookup returns a ValueResult whose status tells the caller whether
 * the number can be used: NOT_SUPPORTED for keys it rejects, WAITING while no client player
 * exists, AVAILABLE with the reader's count, or ERROR when the read throws.
 */
package net.soldelio.pfrankups.progress.provider.providers;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.progress.AdvancementReader;
import net.soldelio.pfrankups.progress.provider.ValueProvider;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueResult;
import net.soldelio.pfrankups.progress.provider.ValueStatus;

public class AdvancementValueProvider implements ValueProvider {

    private final AdvancementReader advancementReader = new AdvancementReader();

    @Override
    public ValueProviderId getId() {
        return ValueProviderId.ADVANCEMENTS;
    }

    @Override
    public boolean supports(String key) {
        return key != null
                && !key.isBlank()
                && key.contains(":");
    }

    @Override
    public ValueResult getValue(String key) {
        if (!supports(key)) {
            return new ValueResult(0.0, ValueStatus.NOT_SUPPORTED);
        }

        Minecraft minecraft = Minecraft.getInstance();

        // With no player there is nothing to read yet, so the caller gets WAITING instead of a
        // zero that would look like real progress.
        if (minecraft.player == null) {
            return new ValueResult(0.0, ValueStatus.WAITING);
        }

        try {
            int amount = advancementReader.getAmount(key);

            return new ValueResult(amount, ValueStatus.AVAILABLE);
        } catch (RuntimeException exception) {
            System.err.println("PfRankups advancement provider failed to read: " + key);
            exception.printStackTrace();

            return new ValueResult(0.0, ValueStatus.ERROR);
        }
    }
}
