/*
 * Keeps four ordered ID lists (selected prestiges, selected ranks, manually completed
 * requirements, pinned requirements) plus the highest completed rank ID. Each list is reached
 * through a getter that replaces a null field with an empty list, so an object whose lists were
 * left null still works. Every list follows one pattern: a contains check, an add that skips null
 * and IDs already present, a remove, and a toggle choosing between the two. The getters hand out
 * the live lists, so changes made through them change this object.
 */
package net.soldelio.pfrankups.config;

import java.util.ArrayList;
import java.util.List;

import net.soldelio.pfrankups.ui.ScreenSize;

/**
 * Player-owned progression selections and completion state.
 */
public class PlayerData {
    private List<String> selectedPrestiges = new ArrayList<>();
    private List<String> selectedRanks = new ArrayList<>();
    private List<String> manualRequirementOverrides = new ArrayList<>();
    private List<String> pinnedRequirementIds = new ArrayList<>();
    /**
     * A single ID, not a list; null means no rank has been recorded.
     */
    private String highestCompletedRankId;
    /** Legacy screen size from older configurations, kept only for migration. */
    private ScreenSize screenSize;

    public List<String> getSelectedPrestiges() {
        // Every other prestige method reaches the list through this getter, so none of them sees a
        // null list.
        if (selectedPrestiges == null) {
            selectedPrestiges = new ArrayList<>();
        }
        return selectedPrestiges;
    }

    public boolean isPrestigeSelected(String prestigeId) {
        return getSelectedPrestiges().contains(prestigeId);
    }

    public void selectPrestige(String prestigeId) {
        if (prestigeId == null) {
            return;
        }
        // Keeps the list free of duplicates, which is why a single remove in deselectPrestige
        // takes the ID out completely.
        if (!isPrestigeSelected(prestigeId)) {
            getSelectedPrestiges().add(prestigeId);
        }
    }

    public void deselectPrestige(String prestigeId) {
        // An ID not in the list leaves it unchanged.
        getSelectedPrestiges().remove(prestigeId);
    }

    /**
     * Toggling null normally leaves the list unchanged, since selectPrestige ignores null.
     */
    public void togglePrestigeSelection(String prestigeId) {
        if (isPrestigeSelected(prestigeId)) {
            deselectPrestige(prestigeId);
        } else {
            selectPrestige(prestigeId);
        }
    }

    public List<String> getSelectedRanks() {
        if (selectedRanks == null) {
            selectedRanks = new ArrayList<>();
        }
        return selectedRanks;
    }

    public boolean isRankSelected(String rankId) {
        return getSelectedRanks().contains(rankId);
    }

    public void selectRank(String rankId) {
        if (rankId == null) {
            return;
        }
        // Same duplicate rule as prestiges: a rank ID appears at most once when added through this
        // method.
        if (!isRankSelected(rankId)) {
            getSelectedRanks().add(rankId);
        }
    }

    public void deselectRank(String rankId) {
        getSelectedRanks().remove(rankId);
    }

    public void toggleRankSelection(String rankId) {
        if (isRankSelected(rankId)) {
            deselectRank(rankId);
        } else {
            selectRank(rankId);
        }
    }

    public List<String> getManualRequirementOverrides() {
        if (manualRequirementOverrides == null) {
            manualRequirementOverrides = new ArrayList<>();
        }
        return manualRequirementOverrides;
    }

    public boolean isManualRequirementComplete(String requirementId) {
        return getManualRequirementOverrides().contains(requirementId);
    }

    public void completeManualRequirement(String requirementId) {
        if (requirementId == null) {
            return;
        }
        // Duplicate-free like the selections, so one uncomplete call clears a manual completion.
        if (!isManualRequirementComplete(requirementId)) {
            getManualRequirementOverrides().add(requirementId);
        }
    }

    public void uncompleteManualRequirement(String requirementId) {
        getManualRequirementOverrides().remove(requirementId);
    }

    public void toggleManualRequirement(String requirementId) {
        if (isManualRequirementComplete(requirementId)) {
            uncompleteManualRequirement(requirementId);
        } else {
            completeManualRequirement(requirementId);
        }
    }

    public List<String> getPinnedRequirementIds() {
        if (pinnedRequirementIds == null) {
            pinnedRequirementIds = new ArrayList<>();
        }
        return pinnedRequirementIds;
    }

    public boolean isRequirementPinned(String requirementId) {
        // Unlike the other contains checks, null returns false without scanning the list.
        return requirementId != null && getPinnedRequirementIds().contains(requirementId);
    }

    public void pinRequirement(String requirementId) {
        // Empty or whitespace-only IDs are refused too, a stricter rule than the other lists
        // apply.
        if (requirementId == null || requirementId.isBlank()) return;
        if (!isRequirementPinned(requirementId)) getPinnedRequirementIds().add(requirementId);
    }

    public void unpinRequirement(String requirementId) {
        getPinnedRequirementIds().remove(requirementId);
    }

    public void toggleRequirementPin(String requirementId) {
        if (isRequirementPinned(requirementId)) {
            unpinRequirement(requirementId);
        } else {
            pinRequirement(requirementId);
        }
    }

    public String getHighestCompletedRankId() {
        return highestCompletedRankId;
    }

    public void setHighestCompletedRankId(String highestCompletedRankId) {
        this.highestCompletedRankId = highestCompletedRankId;
    }

    /** Package-visible migration source; use SettingsData for runtime settings. */
    ScreenSize getLegacyScreenSize() { return screenSize; }

    /** Clears the legacy screen size field. */
    void clearLegacyScreenSize() { screenSize = null; }
}
