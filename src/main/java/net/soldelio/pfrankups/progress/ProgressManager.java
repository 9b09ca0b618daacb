/*
 * Answers progress questions by combining the prestiges and ranks configured in RankConfig with
 * amounts from a ProgressDataSource and the server's current rank title from the PfStatsSnapshot.
 * A rank is permanently complete when its position in the flattened prestige-then-rank order is at
 * or before the position matched from the server title. Otherwise completion is live, judged by
 * comparing current amounts with targets. The server-backed calls only work when the source is a
 * LocalProgressDataSource, and they fall back to null, false or no-op otherwise. Selection toggles
 * and manual checks are written through to the config.
 */
package net.soldelio.pfrankups.progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.provider.ValueProviderRegistry;
import net.soldelio.pfrankups.progress.server.PfStatsRefreshController;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;

public class ProgressManager {
    private final RankConfig rankConfig;
    private final ProgressDataSource progressDataSource;
    /**
     * Created in the constructor and only handed out through getRefreshController; this class does
     * not call it itself.
     */
    private final PfStatsRefreshController refreshController;

    /**
     * Does nothing when the source is not a LocalProgressDataSource.
     */
    public void requestStatisticUpdate() {
        if (progressDataSource instanceof LocalProgressDataSource localProgressDataSource) {
            localProgressDataSource.requestStatisticUpdate();
        }
    }

    public ProgressManager(RankConfig rankConfig, ProgressDataSource progressDataSource) {
        this.rankConfig = rankConfig;
        this.progressDataSource = progressDataSource;
        this.refreshController = new PfStatsRefreshController();
    }

    /**
     * Returns null for other sources. The server-rank methods below treat null as no known server
     * rank.
     */
    public PfStatsSnapshot getPfStatsSnapshot() {
        if (progressDataSource instanceof LocalProgressDataSource localProgressDataSource) {
            return localProgressDataSource.getPfStatsSnapshot();
        }

        return null;
    }

    public PfStatsRefreshController getRefreshController() {
        return refreshController;
    }

    public RankConfig getRankConfig() {
        return rankConfig;
    }

    /**
     * Flattens every prestige's ranks, in config order, into one list. An index into this list is
     * the global rank position that isRankPermanentlyComplete compares. The list is rebuilt on
     * every call, so config changes take effect immediately.
     */
    private List<Rank> getOrderedRanks() {
        List<Rank> orderedRanks = new ArrayList<>();

        for (Prestige prestige : rankConfig.getPrestiges()) {
            orderedRanks.addAll(prestige.getRanks());
        }

        return orderedRanks;
    }

    /**
     * Returns -1 for a null or unknown id. If ids repeat, the first match wins.
     */
    private int findRankIndex(String rankId) {
        if (rankId == null) {
            return -1;
        }

        List<Rank> orderedRanks = getOrderedRanks();

        for (int index = 0; index < orderedRanks.size(); index++) {
            Rank rank = orderedRanks.get(index);

            if (rankId.equals(rank.getId())) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Makes title matching ignore case and plain spaces, so " Prestige + " and "prestige+" both
     * become "prestige+".
     */
    private String normalizeRankName(String rankName) {
        if (rankName == null) {
            return "";
        }

        return rankName.trim().toLowerCase(Locale.ROOT).replace(" ", "");
    }

    /**
     * Maps the server's rank title to a global rank index. It first tries a direct match against
     * the configured display names. Failing that, a title of "Prestige" followed by n plus signs
     * means the first n prestiges are finished, so the result is the last rank of prestige n. For
     * example, with prestiges of 10 and 12 ranks, "Prestige++" gives -1 + 10 + 12 = 21. An
     * unrecognised title gives -1.
     */
    private int getCurrentServerRankIndex() {
        PfStatsSnapshot snapshot = getPfStatsSnapshot();

        if (snapshot == null || !snapshot.hasCurrentRank()) {
            return -1;
        }

        String rawCurrentRankName = snapshot.getCurrentRankDisplayName();
        String currentRankName = normalizeRankName(rawCurrentRankName);

        List<Rank> orderedRanks = getOrderedRanks();

        for (int index = 0; index < orderedRanks.size(); index++) {
            Rank rank = orderedRanks.get(index);

            if (normalizeRankName(rank.getDisplayName()).equals(currentRankName)) {
                return index;
            }
        }

        int prestigeLevel = getPrestigeLevelFromServerTitle(rawCurrentRankName);

        if (prestigeLevel < 0) {
            return -1;
        }

        // A bare "Prestige" title has finished no prestige, so it implies no completed rank.
        if (prestigeLevel == 0) {
            return -1;
        }

        int lastAchievedRankIndex = -1;
        int prestigeIndex = 0;
        for (Prestige prestige : rankConfig.getPrestiges()) {
            if (prestigeIndex >= prestigeLevel) {
                break;
            }

            lastAchievedRankIndex += prestige.getRanks().size();
            prestigeIndex++;
        }

        return lastAchievedRankIndex;
    }

    /**
     * Spaces are removed and the prefix is matched without regard to case. The method returns the
     * number of '+' signs after "prestige", 0 for the bare word, and -1 when the prefix is missing
     * or anything other than '+' follows.
     */
    private int getPrestigeLevelFromServerTitle(String rankName) {
        if (rankName == null) {
            return -1;
        }

        String compactName = rankName.trim().replace(" ", "");

        if (!compactName.toLowerCase(Locale.ROOT).startsWith("prestige")) {
            return -1;
        }

        String suffix = compactName.substring("prestige".length());

        if (suffix.isEmpty()) {
            return 0;
        }

        for (int index = 0; index < suffix.length(); index++) {
            if (suffix.charAt(index) != '+') {
                return -1;
            }
        }

        return suffix.length();
    }

    /**
     * Returns the raw server title without normalisation, or null when there is no snapshot.
     */
    public String getCurrentServerRankDisplayName() {
        PfStatsSnapshot snapshot = getPfStatsSnapshot();

        if (snapshot == null) {
            return null;
        }

        return snapshot.getCurrentRankDisplayName();
    }

    public long getCurrentAmount(Requirement requirement) {
        return progressDataSource.getCurrentAmount(requirement);
    }

    /**
     * Returns false for any source other than LocalProgressDataSource.
     */
    public boolean isServerDataAvailable(Requirement requirement) {
        if (progressDataSource instanceof LocalProgressDataSource localProgressDataSource) {
            return localProgressDataSource.isServerDataAvailable(requirement);
        }

        return false;
    }

    /**
     * Returns whether current live data satisfies this requirement.
     * This does not check whether the player has permanently completed a rank.
     */
    public boolean isRequirementLiveComplete(Requirement requirement) {
        // The long amount is compared with the int target, so a target of zero or below is always
        // met.
        long currentAmount = getCurrentAmount(requirement);
        return currentAmount >= requirement.getRequiredAmount();
    }

    /**
     * Counts trailing '+' signs on the server title, ignoring spaces, so "Prestige ++" gives 2 and
     * a title without a plus gives 0. Unlike getPrestigeLevelFromServerTitle, it does not require
     * a "prestige" prefix.
     */
    private int getCurrentServerPrestigeLevel() {
        PfStatsSnapshot snapshot = getPfStatsSnapshot();

        if (snapshot == null || !snapshot.hasCurrentRank()) {
            return -1;
        }

        String rankName = snapshot.getCurrentRankDisplayName();

        if (rankName == null) {
            return -1;
        }

        String compactName = rankName.trim().replace(" ", "");
        int plusCount = 0;
        for (int index = compactName.length() - 1; index >= 0; index--) {
            if (compactName.charAt(index) != '+') {
                break;
            }

            plusCount++;
        }

        return plusCount;
    }

    /**
     * Prestiges are matched by id. A prestige is achieved when its position in the config is below
     * the server's plus count. For example, with two plus signs, the prestiges at positions 0 and
     * 1 are achieved and the one at position 2 is not.
     */
    public boolean isPrestigeAchieved(Prestige prestige) {
        if (prestige == null) {
            return false;
        }

        int currentPrestigeLevel = getCurrentServerPrestigeLevel();
        if (currentPrestigeLevel < 0) {
            return false;
        }

        List<Prestige> prestiges = rankConfig.getPrestiges();
        for (int index = 0; index < prestiges.size(); index++) {
            Prestige configuredPrestige = prestiges.get(index);
            if (configuredPrestige.getId().equals(prestige.getId())) {
                return index < currentPrestigeLevel;
            }
        }

        return false;
    }

    /**
     * Returns whether this rank can be treated as completed forever.
     * Once a player reaches a later rank on the server, earlier ranks stay completed.
     */
    public boolean isRankPermanentlyComplete(Rank rank) {
        if (rank == null) {
            return false;
        }

        int currentServerRankIndex = getCurrentServerRankIndex();
        int checkedRankIndex = findRankIndex(rank.getId());

        // If the server rank is unknown or the rank is not in the config, there is no permanent
        // completion, and callers fall back to the live checks.
        if (currentServerRankIndex == -1 || checkedRankIndex == -1) {
            return false;
        }

        // The comparison uses less-than-or-equal, so the server's current rank itself also counts
        // as complete.
        return checkedRankIndex <= currentServerRankIndex;
    }

    /**
     * Returns whether this single requirement is currently treated as complete.
     * Permanent rank completion makes all requirements complete.
     * Otherwise, this returns whether the live current amount meets the requirement target.
     */
    public boolean isRequirementComplete(Rank owningRank, Requirement requirement) {
        // Permanent completion is checked first, so requirements of passed ranks show as complete
        // even when live amounts are below target.
        if (isRankPermanentlyComplete(owningRank)) {
            return true;
        }

        return isRequirementLiveComplete(requirement);
    }

    /**
     * Returns whether every requirement in this rank is currently met.
     * This does not check whether the rank is permanently completed.
     */
    public boolean areRankRequirementsMet(Rank rank) {
        // A rank with an empty requirement list counts as met.
        if (rank == null) {
            return false;
        }

        for (Requirement requirement : rank.getRequirements()) {
            if (!isRequirementLiveComplete(requirement)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns whether this rank is fully completed.
     * This uses permanent completion so earlier ranks stay checked after rankups.
     * Use isRankReady(Rank) if you need to know whether the rank's requirements
     * are currently met but the player has not permanently completed it yet.
     */
    public boolean isRankComplete(Rank rank) {
        return isRankPermanentlyComplete(rank);
    }

    /**
     * Returns whether every requirement in this rank is currently met.
     * This is different from isRankComplete(Rank):
     * - isRankComplete means the rank is permanently completed.
     * - isRankReady means the requirements are met but the rank may not be permanently completed yet.
     */
    public boolean isRankReady(Rank rank) {
        if (rank == null) {
            return false;
        }

        // A permanently complete rank is reported as not ready, so isRankReady and isRankComplete
        // never both return true for the same rank.
        if (isRankPermanentlyComplete(rank)) {
            return false;
        }

        return areRankRequirementsMet(rank);
    }

    public boolean permanentlyCompleteRank(Rank rank) {
        return false;
    }

    public boolean isRankSelected(Rank rank) {
        return rankConfig.isRankSelected(rank.getId());
    }

    public void toggleRankSelection(Rank rank) {
        rankConfig.toggleRankSelection(rank.getId());
    }

    public String getProgressSourceName() {
        return progressDataSource.getSourceName();
    }

    /**
     * Gives a fraction from 0 to 1. For example, 150 of 200 gives 0.75, and 300 of 200 is capped
     * at 1.0. A target of zero or below counts as already done.
     */
    public double getRequirementProgress(Requirement requirement) {
        if (requirement == null) {
            return 0.0;
        }

        int requiredAmount = requirement.getRequiredAmount();

        if (requiredAmount <= 0) {
            return 1.0;
        }

        long currentAmount = getCurrentAmount(requirement);

        double progress = (double) currentAmount / requiredAmount;

        if (progress < 0.0) {
            return 0.0;
        }

        return Math.min(progress, 1.0);
    }

    /**
     * Averages the requirement fractions with equal weight, so requirements at 1.0 and 0.5 give
     * 0.75. Permanently complete ranks and ranks with no requirements give 1.0.
     */
    public double getRankProgress(Rank rank) {
        if (rank == null) {
            return 0.0;
        }

        if (isRankPermanentlyComplete(rank)) {
            return 1.0;
        }

        List<Requirement> requirements = rank.getRequirements();

        if (requirements.isEmpty()) {
            return 1.0;
        }

        double totalProgress = 0.0;

        for (Requirement requirement : requirements) {
            totalProgress += getRequirementProgress(requirement);
        }

        return totalProgress / requirements.size();
    }

    /**
     * Unlike getRankProgress, this does not consult server completion, and an empty requirement
     * list gives 0.0 rather than 1.0.
     */
    public double getPrestigeProgress(Prestige prestige) {
        if (prestige == null) {
            return 0.0;
        }

        List<Requirement> requirements = prestige.getRequirements();

        if (requirements.isEmpty()) {
            return 0.0;
        }

        double totalProgress = 0.0;

        for (Requirement requirement : requirements) {
            totalProgress += getRequirementProgress(requirement);
        }

        return totalProgress / requirements.size();
    }

    public boolean isPrestigeSelected(Prestige prestige) {
        return rankConfig.isPrestigeSelected(prestige.getId());
    }

    public void togglePrestigeSelection(Prestige prestige) {
        rankConfig.togglePrestigeSelection(prestige.getId());
    }

    /**
     * Reads the registry's manual check by requirement id, not the saved config.
     */
    public boolean isManualRequirementComplete(Requirement requirement) {
        if (requirement == null) {
            return false;
        }

        return ValueProviderRegistry.isManualValueChecked(requirement.getId());
    }

    public void toggleManualRequirement(Requirement requirement) {
        if (requirement == null) {
            return;
        }

        String requirementId = requirement.getId();

        // The registry toggle returns the new state. The config is toggled only when its saved
        // state differs from it, so afterwards the two agree even if they had drifted apart.
        boolean checked = ValueProviderRegistry.toggleManualValue(requirementId);
        boolean savedChecked = rankConfig.isManualRequirementComplete(requirementId);

        if (savedChecked != checked) {
            rankConfig.toggleManualRequirement(requirementId);
        }
    }
}
