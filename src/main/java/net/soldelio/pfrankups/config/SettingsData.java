/*
 * Holds the player's interface preferences: screen size, help and what's-new flags, and the
 * position, size and opacity of the pinned HUD. Null-safe accessors fall back to defaults, and
 * getters clamp size and opacity, so out-of-range values loaded from JSON are corrected when read.
 */
package net.soldelio.pfrankups.config;

import net.soldelio.pfrankups.ui.PinnedHudEditorScreen;
import net.soldelio.pfrankups.ui.ScreenSize;

public class SettingsData {
    /**
     * When Gson creates this class through its no-argument constructor, these initializers fill in
     * keys absent from the file. An explicit JSON null still overrides them, which is why the
     * object getters check for null.
     */
    private ScreenSize screenSize = ScreenSize.NORMAL;
    private boolean firstLaunchHelpShown;

    private boolean showWhatsNewOnUpdate = true;
    private String lastSeenVersion = "";

    private boolean hideCompletedPinnedRequirements;
    /**
     * Stored as given; the position setters accept any int, including negatives.
     */
    private int pinnedHudX = 8;
    private int pinnedHudY = 8;

    private int pinnedHudWidth = 260;
    private int pinnedHudHeight = 140;

    /**
     * Kept between 10 and 100 by clampPercent on both write and read, so a raw value from JSON is
     * corrected by the getter.
     */
    private int pinnedHudBackgroundOpacity = 70;
    private int pinnedHudContentOpacity = 100;

    /**
     * Repairs a null loaded from JSON by storing NORMAL, so the next save writes NORMAL.
     */
    public ScreenSize getScreenSize() {
        if (screenSize == null) {
            screenSize = ScreenSize.NORMAL;
        }

        return screenSize;
    }

    public void setScreenSize(ScreenSize screenSize) {
        if (screenSize == null) {
            this.screenSize = ScreenSize.NORMAL;
            return;
        }

        this.screenSize = screenSize;
    }

    public boolean isFirstLaunchHelpShown() {
        return firstLaunchHelpShown;
    }

    public void setFirstLaunchHelpShown(boolean firstLaunchHelpShown) {
        this.firstLaunchHelpShown = firstLaunchHelpShown;
    }

    public boolean isShowWhatsNewOnUpdate() {
        return showWhatsNewOnUpdate;
    }

    public void setShowWhatsNewOnUpdate(boolean showWhatsNewOnUpdate) {
        this.showWhatsNewOnUpdate = showWhatsNewOnUpdate;
    }

    public String getLastSeenVersion() {
        if (lastSeenVersion == null) {
            lastSeenVersion = "";
        }

        return lastSeenVersion;
    }

    /**
     * A null argument is stored as "", matching the getter's repair.
     */
    public void setLastSeenVersion(String lastSeenVersion) {
        this.lastSeenVersion = lastSeenVersion == null
            ? ""
            : lastSeenVersion;
    }

    public boolean isHideCompletedPinnedRequirements() {
        return hideCompletedPinnedRequirements;
    }

    public void setHideCompletedPinnedRequirements(boolean value) {
        hideCompletedPinnedRequirements = value;
    }

    public int getPinnedHudX() {
        return pinnedHudX;
    }

    public void setPinnedHudX(int value) {
        pinnedHudX = value;
    }

    public int getPinnedHudY() {
        return pinnedHudY;
    }

    public void setPinnedHudY(int value) {
        pinnedHudY = value;
    }

    /**
     * Example: a stored width below PinnedHudEditorScreen.MIN_WIDTH reads back as MIN_WIDTH, but
     * the setter keeps the raw value, and the raw value is what gets saved.
     */
    public int getPinnedHudWidth() {
        return Math.max(PinnedHudEditorScreen.MIN_WIDTH, pinnedHudWidth);
    }

    public void setPinnedHudWidth(int width) {
        this.pinnedHudWidth = width;
    }

    /**
     * Same floor as the width, using MIN_HEIGHT.
     */
    public int getPinnedHudHeight() {
        return Math.max(PinnedHudEditorScreen.MIN_HEIGHT, pinnedHudHeight);
    }

    public void setPinnedHudHeight(int height) {
        this.pinnedHudHeight = height;
    }

    public int getPinnedHudBackgroundOpacity() {
        return clampPercent(pinnedHudBackgroundOpacity);
    }

    public void setPinnedHudBackgroundOpacity(int opacity) {
        this.pinnedHudBackgroundOpacity = clampPercent(opacity);
    }

    public int getPinnedHudContentOpacity() {
        return clampPercent(pinnedHudContentOpacity);
    }

    public void setPinnedHudContentOpacity(int opacity) {
        this.pinnedHudContentOpacity = clampPercent(opacity);
    }

    /**
     * Example: 5 becomes 10, 150 becomes 100 and 70 stays 70; the floor of 10 keeps opacity from
     * ever reaching zero.
     */
    private int clampPercent(int value) {
        return Math.max(10, Math.min(100, value));
    }
}
