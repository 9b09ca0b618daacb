/*
 * Supplies layout measurements for the UI at three sizes. Each constant passes button width,
 * button height, row spacing, margin and panel width in constructor order. Every value rises from
 * COMPACT to NORMAL to LARGE, and the getters return them unchanged.
 */
package net.soldelio.pfrankups.ui;

/**
 * Screen sizes allow players to adjust the UI for their display and preference.
 */
public enum ScreenSize {
    COMPACT(150, 16, 18, 10, 230),
    NORMAL(190, 20, 24, 20, 290),
    LARGE(260, 28, 34, 28, 400);

    private final int buttonWidth;
    private final int buttonHeight;
    private final int rowSpacing;
    private final int margin;
    private final int panelWidth;

    ScreenSize(
            int buttonWidth,
            int buttonHeight,
            int rowSpacing,
            int margin,
            int panelWidth
    ) {
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.rowSpacing = rowSpacing;
        this.margin = margin;
        this.panelWidth = panelWidth;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public int getMargin() {
        return margin;
    }

    public int getPanelWidth() {
        return panelWidth;
    }
}
