/*
 * Supplies a requirement's current amount and a name for the data source.
 */
package net.soldelio.pfrankups.progress;

import net.soldelio.pfrankups.model.Requirement;

public interface ProgressDataSource {
    long getCurrentAmount(Requirement requirement);

    String getSourceName();
}
