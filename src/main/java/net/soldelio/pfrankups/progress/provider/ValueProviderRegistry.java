/*
 * Static holder that builds one instance of each provider, registers all four with a shared
 * manager, and exposes static shortcuts to them. The peaceful-farms provider is built around the
 * shared stats snapshot, which getPfStatsSnapshot also returns, so both refer to one object.
 * Manual-value methods, statistic requests and server-data resets are each passed straight to
 * their single provider.
 */
package net.soldelio.pfrankups.progress.provider;

import java.util.Map;

import net.soldelio.pfrankups.progress.provider.providers.AdvancementValueProvider;
import net.soldelio.pfrankups.progress.provider.providers.ManualValueProvider;
import net.soldelio.pfrankups.progress.provider.providers.PeacefulFarmsValueProvider;
import net.soldelio.pfrankups.progress.provider.providers.StatisticValueProvider;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;

public final class ValueProviderRegistry {
    private static final ValueProviderManager MANAGER =
            new ValueProviderManager();

    /**
     * Declared before PEACEFUL_FARMS_PROVIDER because static fields initialize in textual order;
     * moving it below would pass null to that constructor.
     */
    private static final PfStatsSnapshot PF_STATS_SNAPSHOT =
            new PfStatsSnapshot();

    private static final ManualValueProvider MANUAL_PROVIDER =
            new ManualValueProvider();

    private static final StatisticValueProvider STATISTIC_PROVIDER =
            new StatisticValueProvider();

    private static final AdvancementValueProvider ADVANCEMENT_PROVIDER =
            new AdvancementValueProvider();

    private static final PeacefulFarmsValueProvider PEACEFUL_FARMS_PROVIDER =
            new PeacefulFarmsValueProvider(PF_STATS_SNAPSHOT);

    static {
        // Runs after every static field above is set, so all four providers exist before
        // registration; the order is the manager's search order.
        MANAGER.register(MANUAL_PROVIDER);
        MANAGER.register(STATISTIC_PROVIDER);
        MANAGER.register(ADVANCEMENT_PROVIDER);
        MANAGER.register(PEACEFUL_FARMS_PROVIDER);
    }

    private ValueProviderRegistry() {
    }

    public static ValueProviderManager getManager() {
        return MANAGER;
    }

    public static ManualValueProvider getManualProvider() {
        return MANUAL_PROVIDER;
    }

    public static StatisticValueProvider getStatisticProvider() {
        return STATISTIC_PROVIDER;
    }

    public static AdvancementValueProvider getAdvancementProvider() {
        return ADVANCEMENT_PROVIDER;
    }

    public static PeacefulFarmsValueProvider getPeacefulFarmsProvider() {
        return PEACEFUL_FARMS_PROVIDER;
    }

    public static PfStatsSnapshot getPfStatsSnapshot() {
        return PF_STATS_SNAPSHOT;
    }

    public static ValueResult getValue(
            ValueProviderId providerId,
            String key
    ) {
        // Answers through the manager, so an unknown id or unsupported key gives NOT_SUPPORTED
        // rather than null.
        return MANAGER.getValue(providerId, key);
    }

    public static void loadManualValues(
            Map<String, Boolean> loadedValues
    ) {
        MANUAL_PROVIDER.loadManualValues(loadedValues);
    }

    public static boolean isManualValueChecked(
            String requirementId
    ) {
        return MANUAL_PROVIDER.isChecked(requirementId);
    }

    public static boolean toggleManualValue(
            String requirementId
    ) {
        return MANUAL_PROVIDER.toggle(requirementId);
    }

    public static Map<String, Boolean> getManualValues() {
        return MANUAL_PROVIDER.getManualValues();
    }

    public static void requestStatisticUpdate() {
        STATISTIC_PROVIDER.requestStatistics();
    }

    /**
     * Resets only the peaceful-farms provider; manual and statistic data are left as they are.
     */
    public static void resetServerData() {
        PEACEFUL_FARMS_PROVIDER.reset();
    }
}
