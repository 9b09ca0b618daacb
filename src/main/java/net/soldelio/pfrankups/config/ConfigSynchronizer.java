/*
 * Merges a freshly bundled config with the previously stored one: progression definitions come
 * from the bundled config, while player state is carried over only for IDs that still appear in
 * the new tree. It first gathers every prestige, rank and requirement ID from the bundled
 * prestiges into three sets, then copies each old player list through a membership filter on the
 * matching set, so entries for removed content are dropped. Settings are copied field by field
 * without filtering. When both inputs are present the result is a new RankConfig with new player
 * and settings objects, sharing the bundled ProgressionData object.
 */
package net.soldelio.pfrankups.config;

import java.util.HashSet;
import java.util.Set;

import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;

/**
 * Builds a fresh bundled progression tree while preserving persistent user state
 * whose IDs still exist.
 */
public final class ConfigSynchronizer {
    private ConfigSynchronizer() {
    }

    public static RankConfig synchronize(RankConfig bundledConfig, RankConfig oldConfig) {
        // With no bundled config there is nothing to filter against, so an empty config is
        // returned and all old state is discarded.
        if (bundledConfig == null) {
            return new RankConfig();
        }
        if (oldConfig == null) {
            // Without old state the bundled config is returned as it is, including whatever player
            // and settings data it already carries.
            return bundledConfig;
        }

        PlayerData synchronizedPlayer = new PlayerData();
        SettingsData synchronizedSettings = new SettingsData();

        PlayerData oldPlayer = oldConfig.getPlayer();

        Set<String> validPrestigeIds = new HashSet<>();
        Set<String> validRankIds = new HashSet<>();
        Set<String> validRequirementIds = new HashSet<>();
        // Must run before the copy steps, which test membership in these sets.
        collectValidIds(bundledConfig, validPrestigeIds, validRankIds, validRequirementIds);

        copyValidPrestigeSelections(oldPlayer, synchronizedPlayer, validPrestigeIds);
        copyValidRankSelections(oldPlayer, synchronizedPlayer, validRankIds);
        // Manual overrides and pins are checked against one shared requirement set, because
        // prestige-level and rank-level requirement IDs are pooled together.
        copyValidManualOverrides(oldPlayer, synchronizedPlayer, validRequirementIds);
        copyValidPinnedRequirements(oldPlayer, synchronizedPlayer, validRequirementIds);

        // Kept only while that rank still exists; otherwise the new player has no highest
        // completed rank.
        String oldHighestCompletedRankId = oldPlayer.getHighestCompletedRankId();
        if (oldHighestCompletedRankId != null && validRankIds.contains(oldHighestCompletedRankId)) {
            synchronizedPlayer.setHighestCompletedRankId(oldHighestCompletedRankId);
        }

        // Settings do not refer to progression IDs, so each is copied unchanged; a setting not
        // listed here keeps whatever a new SettingsData holds.
        synchronizedSettings.setScreenSize(oldConfig.getSettings().getScreenSize());
        synchronizedSettings.setFirstLaunchHelpShown(oldConfig.getSettings().isFirstLaunchHelpShown());
        synchronizedSettings.setShowWhatsNewOnUpdate(oldConfig.getSettings().isShowWhatsNewOnUpdate());
        synchronizedSettings.setLastSeenVersion(oldConfig.getSettings().getLastSeenVersion());
        synchronizedSettings.setHideCompletedPinnedRequirements(
                oldConfig.getSettings().isHideCompletedPinnedRequirements());
        synchronizedSettings.setPinnedHudX(oldConfig.getSettings().getPinnedHudX());
        synchronizedSettings.setPinnedHudY(oldConfig.getSettings().getPinnedHudY());
        synchronizedSettings.setPinnedHudWidth(oldConfig.getSettings().getPinnedHudWidth());
        synchronizedSettings.setPinnedHudHeight(oldConfig.getSettings().getPinnedHudHeight());
        synchronizedSettings.setPinnedHudBackgroundOpacity(
                oldConfig.getSettings().getPinnedHudBackgroundOpacity());
        synchronizedSettings.setPinnedHudContentOpacity(
                oldConfig.getSettings().getPinnedHudContentOpacity());

        return new RankConfig(bundledConfig.getProgressionData(), synchronizedPlayer, synchronizedSettings);
    }

    /**
     * Walks each prestige, its own requirements, its ranks and each rank's requirements, skipping
     * null entries and null IDs. Example: prestige P with requirement A and rank R with
     * requirement B gives prestigeIds {P}, rankIds {R}, requirementIds {A, B}.
     */
    private static void collectValidIds(RankConfig config, Set<String> prestigeIds,
                                        Set<String> rankIds, Set<String> requirementIds) {
        for (Prestige prestige : config.getPrestiges()) {
            if (prestige == null) continue;
            if (prestige.getId() != null) prestigeIds.add(prestige.getId());

            for (Requirement requirement : prestige.getRequirements()) {
                if (requirement != null && requirement.getId() != null) {
                    requirementIds.add(requirement.getId());
                }
            }
            for (Rank rank : prestige.getRanks()) {
                if (rank == null) continue;
                if (rank.getId() != null) rankIds.add(rank.getId());

                for (Requirement requirement : rank.getRequirements()) {
                    if (requirement != null && requirement.getId() != null) {
                        requirementIds.add(requirement.getId());
                    }
                }
            }
        }
    }

    /**
     * selectPrestige ignores IDs already present, so an old list holding the same ID twice yields
     * it once, in order of first appearance.
     */
    private static void copyValidPrestigeSelections(PlayerData oldPlayer, PlayerData newPlayer,
                                                    Set<String> validPrestigeIds) {
        for (String prestigeId : oldPlayer.getSelectedPrestiges()) {
            if (prestigeId != null && validPrestigeIds.contains(prestigeId)) {
                newPlayer.selectPrestige(prestigeId);
            }
        }
    }

    private static void copyValidRankSelections(PlayerData oldPlayer, PlayerData newPlayer,
                                                Set<String> validRankIds) {
        for (String rankId : oldPlayer.getSelectedRanks()) {
            if (rankId != null && validRankIds.contains(rankId)) {
                newPlayer.selectRank(rankId);
            }
        }
    }

    private static void copyValidManualOverrides(PlayerData oldPlayer, PlayerData newPlayer,
                                                 Set<String> validRequirementIds) {
        for (String requirementId : oldPlayer.getManualRequirementOverrides()) {
            if (requirementId != null && validRequirementIds.contains(requirementId)) {
                newPlayer.completeManualRequirement(requirementId);
            }
        }
    }

    /**
     * pinRequirement also refuses blank IDs, so a blank requirement ID in the bundled tree is
     * still not pinned.
     */
    private static void copyValidPinnedRequirements(PlayerData oldPlayer, PlayerData newPlayer,
                                                    Set<String> validRequirementIds) {
        for (String requirementId : oldPlayer.getPinnedRequirementIds()) {
            if (requirementId != null && validRequirementIds.contains(requirementId)) {
                newPlayer.pinRequirement(requirementId);
            }
        }
    }
}
