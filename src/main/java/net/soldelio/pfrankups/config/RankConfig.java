/*
 * Holds the three data parts and never returns one of them as null: both constructors and each
 * setter substitute a fresh empty part for null, and each getter repairs a null field on access.
 * The flat accessors forward to the parts through these getters, so they inherit the guarantee and
 * change the shared part objects directly. Callers such as ConfigSynchronizer can therefore pass
 * parts in or read them out without null checks.
 */
package net.soldelio.pfrankups.config;

import java.util.List;

import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.ui.ScreenSize;

/**
 * Runtime aggregate combining progression, player and settings data. Its public
 * methods delegate to the matching part.
 */
public class RankConfig {
    private ProgressionData progressionData;
    private PlayerData playerData;
    private SettingsData settingsData;

    /**
     * Empty config: null version, no prestiges, no player selections, and new settings.
     */
    public RankConfig() {
        this(new ProgressionData(), new PlayerData(), new SettingsData());
    }

    /**
     * Parts are stored by reference, so two configs built from the same ProgressionData share it,
     * as the synchronized config does with the bundled one.
     */
    public RankConfig(ProgressionData progressionData, PlayerData playerData,
                      SettingsData settingsData) {
        setProgressionData(progressionData);
        setPlayer(playerData);
        setSettings(settingsData);
    }

    /**
     * Repairs a null field left by any path that bypassed the setters.
     */
    public ProgressionData getProgressionData() {
        if (progressionData == null) progressionData = new ProgressionData();
        return progressionData;
    }

    public void setProgressionData(ProgressionData progressionData) {
        if (progressionData == null) {
            this.progressionData = new ProgressionData();
            return;
        }
        this.progressionData = progressionData;
    }

    public PlayerData getPlayer() {
        if (playerData == null) playerData = new PlayerData();
        return playerData;
    }

    public void setPlayer(PlayerData playerData) {
        if (playerData == null) {
            this.playerData = new PlayerData();
            return;
        }
        this.playerData = playerData;
    }

    public SettingsData getSettings() {
        if (settingsData == null) settingsData = new SettingsData();
        return settingsData;
    }

    public void setSettings(SettingsData settingsData) {
        if (settingsData == null) {
            this.settingsData = new SettingsData();
            return;
        }
        this.settingsData = settingsData;
    }

    /**
     * Version and prestiges live in ProgressionData; these forward there.
     */
    public String getConfigVersion() { return getProgressionData().getConfigVersion(); }
    public void setConfigVersion(String configVersion) {
        getProgressionData().setConfigVersion(configVersion);
    }

    public List<Prestige> getPrestiges() { return getProgressionData().getPrestiges(); }
    public void setPrestiges(List<Prestige> prestiges) {
        getProgressionData().setPrestiges(prestiges);
    }

    /**
     * The selection, override, pin and highest-rank accessors forward to PlayerData and carry its
     * rules, for example selectRank ignoring null and IDs already present.
     */
    public boolean isPrestigeSelected(String prestigeId) {
        return getPlayer().isPrestigeSelected(prestigeId);
    }
    public void togglePrestigeSelection(String prestigeId) {
        getPlayer().togglePrestigeSelection(prestigeId);
    }

    public boolean isRankSelected(String rankId) { return getPlayer().isRankSelected(rankId); }
    public void selectRank(String rankId) { getPlayer().selectRank(rankId); }
    public void deselectRank(String rankId) { getPlayer().deselectRank(rankId); }
    public void toggleRankSelection(String rankId) { getPlayer().toggleRankSelection(rankId); }

    public boolean isManualRequirementComplete(String requirementId) {
        return getPlayer().isManualRequirementComplete(requirementId);
    }
    public void toggleManualRequirement(String requirementId) {
        getPlayer().toggleManualRequirement(requirementId);
    }
    /**
     * Returns the live list held by PlayerData, so changes made to it alter the player state
     * directly.
     */
    public List<String> getPinnedRequirementIds() { return getPlayer().getPinnedRequirementIds(); }
    public boolean isRequirementPinned(String requirementId) {
        return getPlayer().isRequirementPinned(requirementId);
    }
    public void toggleRequirementPin(String requirementId) {
        getPlayer().toggleRequirementPin(requirementId);
    }

    public String getHighestCompletedRankId() { return getPlayer().getHighestCompletedRankId(); }
    public void setHighestCompletedRankId(String highestCompletedRankId) {
        getPlayer().setHighestCompletedRankId(highestCompletedRankId);
    }

    /**
     * Screen size is read from SettingsData, not from PlayerData's legacy field, which serves only
     * as a migration source.
     */
    public ScreenSize getScreenSize() { return getSettings().getScreenSize(); }
    public void setScreenSize(ScreenSize screenSize) {
        getSettings().setScreenSize(screenSize);
    }
}
