/*
 * Shows the client screen where a player chooses prestiges and ranks to track: a filterable
 * selection column on the left and a details column on the right listing each tracked
 * requirement's progress. init lays out two ScrollPanel columns and wraps each button in a
 * ScrollingButton holding content coordinates, so scrolling and filtering only need
 * updateScrollingButtons to reposition them. Toggling a selection or a manual checkbox goes
 * through ProgressManager, saves the config and rebuilds the screen as a new instance carrying
 * over search text and scroll offsets. Clicking a live requirement row opens a modal that captures
 * mouse input until closed.
 */
package net.soldelio.pfrankups.ui;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.RankConfigLoader;
import net.soldelio.pfrankups.details.RequirementDetails;
import net.soldelio.pfrankups.details.RequirementDetailsResolver;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.ProgressManager;
import net.soldelio.pfrankups.progress.StatisticRefreshTracker;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;
import net.soldelio.pfrankups.progress.server.ServerRefreshStatus;
import net.soldelio.pfrankups.progress.server.ServerValue;

public class PfRankupScreen extends Screen {
    private final RankConfig rankConfig;
    private final ProgressManager progressManager;
    /**
     * Search text and the two scroll offsets are handed over by a rebuilt screen; they seed the
     * widgets in init, and the getters return them until those widgets exist.
     */
    private final String startingSearchText;
    private final int startingSelectionScrollOffset;
    private final int startingDetailsScrollOffset;
    /**
     * Layout constants in GUI pixels: the search row sits at SEARCH_TOP, the column headings at
     * HEADING_Y below it, and both panels start at PANEL_TOP.
     */
    private static final int PANEL_TOP = 82;
    private static final int PANEL_GAP = 16;
    private static final int FOOTER_GAP = 12;
    private static final int SEARCH_TOP = 32;
    private static final int HEADING_Y = 66;
    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_SECTION = 0xFFFFD86B;
    private static final int COLOR_COMPLETE = 0xFF55FF55;
    private static final int COLOR_READY = 0xFFFFFF55;
    private static final int COLOR_SELECTED_INCOMPLETE = 0xFFFF5555;
    private static final int COLOR_INCOMPLETE = 0xFFDDDDDD;
    private static final int COLOR_SECONDARY = 0xFFAAAAAA;
    private static final int COLOR_MODAL_BACKGROUND = 0xFF202020;
    private static final int COLOR_MODAL_BORDER = 0xFFAAAAAA;
    private static final int COLOR_MODAL_OVERLAY = 0x99000000;

    /**
     * Text rows of the details column, stored in content coordinates; extractRenderState converts
     * each to a screen Y every frame so the rows follow the details panel's scroll.
     */
    private final List<DisplayLine> detailLines = new ArrayList<>();
    /**
     * Every button placed inside a panel, in either column; updateScrollingButtons walks this list
     * to place each one and to show or hide it.
     */
    private final List<ScrollingButton> scrollingButtons = new ArrayList<>();
    /**
     * One entry per selection row, in the order a prestige then its ranks; applySelectionFilter
     * stacks the rows in this same order.
     */
    private final List<SelectionButton> selectionButtons = new ArrayList<>();

    /**
     * Hit areas for the live-progress requirement rows in the details column, in content
     * coordinates; a left click inside one opens the details modal.
     */
    private final List<RequirementClickTarget> requirementClickTargets = new ArrayList<>();

    /**
     * Requirement shown in the details modal, or null when no modal is open; while it is non-null
     * the mouse handlers swallow input meant for the rest of the screen.
     */
    private Requirement openedRequirement;

    /**
     * Pixel offset of the modal's scrollable area, kept between 0 and the overflow computed in
     * mouseScrolled, and reset to 0 whenever the modal opens or closes.
     */
    private int requirementModalScrollOffset;

    /**
     * Loaded from the config's screen size in loadLayoutMeasurements; buttonWidth is later
     * replaced by the selection panel's content width, and buttonSpacing is the height of one row
     * in both columns.
     */
    private int buttonWidth;
    private int buttonHeight;
    private int buttonSpacing;
    private int panelWidth;
    private int margin;
    private ScrollPanel selectionPanel;
    private ScrollPanel detailsPanel;
    private EditBox searchBox;

    private Button serverDataRefreshButton;

    /**
     * Countdown in client ticks for the statistics wait started in init; when it reaches zero
     * without a response the wait ends and the screen is left as it is.
     */
    private int statisticRefreshTicks;
    /**
     * Response counter read just before the statistics request; any later change in
     * StatisticRefreshTracker's counter is taken as the answer having arrived.
     */
    private long statisticResponseSequence;
    private boolean waitingForStatisticRefresh;
    /**
     * True only through the public constructor; rebuilt screens pass false, so rebuilding after a
     * click or after a response never fires another statistics request.
     */
    private final boolean requestStatisticsOnOpen;

    /**
     * Each tick refreshes the server-data button label, then, while a statistics wait is running,
     * counts down. The wait ends when the tracker's counter moves or the 100-tick budget set in
     * init runs out, and only the first case rebuilds the screen. Example: a response on the 30th
     * tick reopens the screen then; with no response, waiting stops after 100 ticks and this
     * screen stays.
     */
    @Override
    public void tick() {
        super.tick();

        updateServerDataRefreshButton();

        if (!waitingForStatisticRefresh) {
            return;
        }

        // Any change in the counter since init counts as a response, whichever request it answers.
        boolean responseReceived = StatisticRefreshTracker.getResponseSequence() != statisticResponseSequence;

        statisticRefreshTicks--;

        if (!responseReceived && statisticRefreshTicks > 0) {
            return;
        }

        // Cleared before the null check so that a missing client still ends the wait and later
        // ticks skip this work.
        waitingForStatisticRefresh = false;

        if (minecraft == null) {
            return;
        }

        if (!responseReceived) {
            return;
        }

        // Reopen the screen so the new statistics are shown, keeping search and scroll state
        MinecraftScreenCompat.setScreen(
                minecraft,
                new PfRankupScreen(
                        rankConfig,
                        progressManager,
                        getCurrentSearchText(),
                        false,
                        getSelectionScrollOffset(),
                        getDetailsScrollOffset()
                )
        );
    }

    /**
     * One text row of the details column; xOffset is measured from the panel's content X and
     * contentY is in unscrolled content space.
     */
    private record DisplayLine(
            Component text,
            int xOffset,
            int contentY,
            int color
    ) {
    }

    /**
     * Clickable area of a requirement row: the width runs from xOffset to the content's right edge
     * and the height is one row's spacing.
     */
    private record RequirementClickTarget(Requirement requirement, int xOffset, int contentY, int width, int height) {
    }

    /**
     * Couples a widget with its panel and its offsets inside that panel's content; the widget's
     * real screen position is derived from these on every update.
     */
    private static class ScrollingButton {
        private final Button button;
        private final ScrollPanel panel;
        private final int xOffset;
        /**
         * Not final because applySelectionFilter restacks the selection rows whenever the search
         * text changes.
         */
        private int contentY;
        /**
         * False hides the button whatever the scroll position; it starts true so details-column
         * buttons, which the filter never touches, stay eligible to show.
         */
        private boolean includedByFilter;

        private ScrollingButton(Button button, ScrollPanel panel, int xOffset, int contentY) {
            this.button = button;
            this.panel = panel;
            this.xOffset = xOffset;
            this.contentY = contentY;
            this.includedByFilter = true;
        }
    }

    /**
     * A selection row: exactly one of prestige and rank is set by the add methods, and
     * searchableText holds the lower-cased name plus every requirement's name and value key for
     * the search box to match.
     */
    private record SelectionButton(
            ScrollingButton scrollingButton,
            ScrollingButton pinButton,
            Prestige prestige,
            Rank rank,
            String searchableText
    ) {
    }

    /**
     * Entry constructor: empty search, both columns at the top, and a statistics request when the
     * screen initializes.
     */
    public PfRankupScreen(RankConfig rankConfig, ProgressManager progressManager) {
        this(rankConfig, progressManager, "", true, 0, 0);
    }

    /**
     * Used for rebuilds; null search text becomes "" and negative scroll offsets become 0.
     */
    private PfRankupScreen(
            RankConfig rankConfig,
            ProgressManager progressManager,
            String startingSearchText,
            boolean requestStatisticsOnOpen,
            int startingSelectionScrollOffset,
            int startingDetailsScrollOffset
    ) {
        super(Component.translatable("screen.pfrankups.title"));

        this.rankConfig = rankConfig;
        this.progressManager = progressManager;
        this.startingSearchText = startingSearchText == null ? "" : startingSearchText;
        this.requestStatisticsOnOpen = requestStatisticsOnOpen;
        this.startingSelectionScrollOffset = Math.max(0, startingSelectionScrollOffset);
        this.startingDetailsScrollOffset = Math.max(0, startingDetailsScrollOffset);
    }

    /**
     * Copies sizes from the config's screen size; it runs first in init because createPanels and
     * every button read these fields.
     */
    private void loadLayoutMeasurements() {
        ScreenSize screenSize = rankConfig.getScreenSize();

        this.buttonWidth = screenSize.getButtonWidth();
        this.buttonHeight = screenSize.getButtonHeight();
        this.buttonSpacing = screenSize.getRowSpacing();
        this.panelWidth = screenSize.getPanelWidth();
        this.margin = screenSize.getMargin();
    }

    /**
     * Sizes two equal columns centered on screen with PANEL_GAP between them. Example: width 400,
     * margin 10, panelWidth 200, height 240, buttonHeight 20: the available width 400-20-16=364 is
     * below 2*200+16=416, so each panel becomes max(120, 182)=182; the combined 380 gives leftX 10
     * and rightX 208; the height is max(60, 240-82-20-12-10)=116.
     */
    private void createPanels() {
        int availableWidth = width - margin * 2 - PANEL_GAP;

        int actualPanelWidth = panelWidth;

        if (availableWidth < panelWidth * 2 + PANEL_GAP) {
            actualPanelWidth = Math.max(
                    120,
                    availableWidth / 2
            );
        }

        // Ends the panels 12 px above the footer buttons, whose top is at height - buttonHeight -
        // 10; the balance summary line is drawn in that strip.
        int panelHeight = Math.max(
                60,
                height - PANEL_TOP - buttonHeight - FOOTER_GAP - 10
        );

        int combinedWidth = actualPanelWidth * 2 + PANEL_GAP;
        int leftX = (width - combinedWidth) / 2;
        int rightX = leftX + actualPanelWidth + PANEL_GAP;

        selectionPanel = new ScrollPanel(
                leftX,
                PANEL_TOP,
                actualPanelWidth,
                panelHeight
        );

        detailsPanel = new ScrollPanel(
                rightX,
                PANEL_TOP,
                actualPanelWidth,
                panelHeight
        );

        // Every selection button width derives from this, so the rows fit the panel's content
        // width whatever width the config holds.
        buttonWidth = selectionPanel.getContentWidth();
    }

    /**
     * Rounds to the nearest whole percent, so 0.456 gives 46; progress above 1.0 gives more than
     * 100.
     */
    private int toPercent(double progress) {
        return (int) Math.round(progress * 100.0);
    }

    private String getSelectionMarker(boolean selected) {
        return selected ? "[✓]" : "[ ]";
    }

    private String getCompletionMarker(boolean complete) {
        return complete ? "✓" : "○";
    }

    /**
     * Priority is achieved, then ready, then selected, then gray, so an achieved rank stays green
     * even while still selected.
     */
    private ChatFormatting getRankSelectionColor(
            boolean selected,
            boolean achieved,
            boolean ready
    ) {
        if (achieved) {
            return ChatFormatting.GREEN;
        }

        if (ready) {
            return ChatFormatting.YELLOW;
        }

        if (selected) {
            return ChatFormatting.RED;
        }

        return ChatFormatting.GRAY;
    }

    private ChatFormatting getPrestigeSelectionColor(
            boolean selected,
            boolean achieved,
            boolean requirementsComplete
    ) {
        if (achieved) {
            return ChatFormatting.GREEN;
        }

        if (requirementsComplete) {
            return ChatFormatting.YELLOW;
        }

        if (selected) {
            return ChatFormatting.RED;
        }

        return ChatFormatting.GRAY;
    }

    /**
     * An achieved prestige shows 100 whatever its computed progress; yellow marks progress of at
     * least 1.0 on a prestige not yet achieved.
     */
    private Component createPrestigeButtonText(Prestige prestige) {
        boolean selected = progressManager.isPrestigeSelected(prestige);
        double progress = progressManager.getPrestigeProgress(prestige);
        boolean achieved = progressManager.isPrestigeAchieved(prestige);
        boolean complete = progress >= 1.0;

        int percentage = achieved ? 100 : toPercent(progress);

        return Component.translatable(
                "screen.pfrankups.prestige_button",
                getSelectionMarker(selected),
                prestige.getDisplayName(),
                percentage
        ).withStyle(
                getPrestigeSelectionColor(
                        selected,
                        achieved,
                        complete
                )
        );
    }

    private Component createRankButtonText(Rank rank) {
        boolean selected = progressManager.isRankSelected(rank);
        boolean achieved = progressManager.isRankComplete(rank);
        boolean ready = progressManager.isRankReady(rank);

        int percentage = toPercent(progressManager.getRankProgress(rank));

        return Component.translatable(
                "screen.pfrankups.rank_button",
                getSelectionMarker(selected),
                rank.getDisplayName(),
                percentage
        ).withStyle(
                getRankSelectionColor(
                        selected,
                        achieved,
                        ready
                )
        );
    }

    /**
     * Green when the owning rank is achieved, yellow when the checkbox is ticked, red otherwise;
     * the check marker itself reflects only the tick.
     */
    private Component createManualButtonText(Requirement requirement, boolean owningRankAchieved) {
        boolean complete = progressManager.isManualRequirementComplete(requirement);

        ChatFormatting color;

        if (owningRankAchieved) {
            color = ChatFormatting.GREEN;
        } else if (complete) {
            color = ChatFormatting.YELLOW;
        } else {
            color = ChatFormatting.RED;
        }

        return Component.translatable(
                "screen.pfrankups.manual_requirement",
                getSelectionMarker(complete),
                requirement.getDisplayName()
        ).withStyle(color);
    }

    /**
     * Short form for counts: below 1000 the plain number, then k, M and B tiers.
     * Math.abs(Long.MIN_VALUE) stays negative, so that case uses Long.MAX_VALUE to land in the B
     * tier. Examples: 999 gives "999", 1500 gives "1.5k", 2000000 gives "2M", -2500 gives "-2.5k".
     */
    private String formatAmount(long amount) {
        long absoluteAmount = amount == Long.MIN_VALUE
                ? Long.MAX_VALUE
                : Math.abs(amount);

        if (absoluteAmount < 1_000L) {
            return Long.toString(amount);
        }

        if (absoluteAmount < 1_000_000L) {
            return formatScaledAmount(amount, 1_000L, "k");
        }

        if (absoluteAmount < 1_000_000_000L) {
            return formatScaledAmount(amount, 1_000_000L, "M");
        }

        return formatScaledAmount(amount, 1_000_000_000L, "B");
    }

    /**
     * The divisor is a power of ten, so the BigDecimal quotient is exact and divide needs no
     * rounding mode; every digit is kept. Example: 1234567 with 1000000 gives 1.234567 and
     * "1.234567M", while 2000 with 1000 strips to "2k".
     */
    private String formatScaledAmount(long amount, long divisor, String suffix) {
        String scaledAmount = BigDecimal.valueOf(amount)
                .divide(BigDecimal.valueOf(divisor))
                .stripTrailingZeros()
                .toPlainString();

        return scaledAmount + suffix;
    }

    /**
     * Recognised only by the exact value key "pfstats:balance", the same key that
     * getCurrentBalanceAmount reads from the server snapshot.
     */
    private boolean isBalanceRequirement(Requirement requirement) {
        return requirement != null && "pfstats:balance".equals(requirement.getValueKey());
    }

    /**
     * Sums the balance requirements of selected prestiges and, separately, of selected ranks
     * whether or not their prestige is selected; negative amounts count as 0. Example: a selected
     * prestige needing 5000 plus two selected ranks needing 1000 each gives 7000.
     */
    private long getSelectedBalanceRequiredAmount() {
        long total = 0L;

        for (Prestige prestige : rankConfig.getPrestiges()) {
            if (progressManager.isPrestigeSelected(prestige)) {
                for (Requirement requirement : prestige.getRequirements()) {
                    if (isBalanceRequirement(requirement)) {
                        total += Math.max(0, requirement.getRequiredAmount());
                    }
                }
            }

            for (Rank rank : prestige.getRanks()) {
                if (!progressManager.isRankSelected(rank)) {
                    continue;
                }

                for (Requirement requirement : rank.getRequirements()) {
                    if (isBalanceRequirement(requirement)) {
                        total += Math.max(0, requirement.getRequiredAmount());
                    }
                }
            }
        }

        return total;
    }

    /**
     * Null means the balance is unknown, either because there is no snapshot yet or because the
     * value is not available, and makes drawBalanceSummary show its unavailable text.
     */
    private Long getCurrentBalanceAmount() {
        PfStatsSnapshot snapshot = progressManager.getPfStatsSnapshot();

        if (snapshot == null) {
            return null;
        }

        ServerValue balanceValue = snapshot.getValue("pfstats:balance");

        if (!balanceValue.isAvailable()) {
            return null;
        }

        return balanceValue.getAmount();
    }

    /**
     * Persists the config after each change made on this screen; a failed write is reported on
     * stderr while the in-memory change stays, so the screen keeps working.
     */
    private void saveConfig() {
        try {
            RankConfigLoader.save(rankConfig);
        } catch (IOException exception) {
            System.err.println("PfRankups could not save ranks.json.");
            exception.printStackTrace();
        }
    }

    /**
     * Until init creates the search box this returns the constructor value, and the two scroll
     * getters below follow the same rule, so a rebuild requested before init still carries the
     * handed-over state.
     */
    private String getCurrentSearchText() {
        if (searchBox == null) {
            return startingSearchText;
        }

        return searchBox.getValue();
    }

    private int getSelectionScrollOffset() {
        if (selectionPanel == null) {
            return startingSelectionScrollOffset;
        }

        return selectionPanel.getScrollOffset();
    }

    private int getDetailsScrollOffset() {
        if (detailsPanel == null) {
            return startingDetailsScrollOffset;
        }

        return detailsPanel.getScrollOffset();
    }

    /**
     * Rebuilds by opening a fresh instance instead of updating widgets in place, so every label,
     * color and detail row is recomputed from ProgressManager; passing false keeps the rebuild
     * from requesting statistics again.
     */
    private void refreshScreen() {
        if (minecraft == null) {
            return;
        }

        MinecraftScreenCompat.setScreen(
                minecraft,
                new PfRankupScreen(
                        rankConfig,
                        progressManager,
                        getCurrentSearchText(),
                        false,
                        getSelectionScrollOffset(),
                        getDetailsScrollOffset()
                )
        );
    }

    /**
     * The three toggle handlers share one order: change state, save, rebuild; the rebuild is what
     * updates the labels and the details column.
     */
    private void prestigeButtonClicked(Prestige prestige) {
        progressManager.togglePrestigeSelection(prestige);

        saveConfig();
        refreshScreen();
    }

    private void rankButtonClicked(Rank rank) {
        progressManager.toggleRankSelection(rank);

        saveConfig();
        refreshScreen();
    }

    private void manualRequirementClicked(Requirement requirement) {
        progressManager.toggleManualRequirement(requirement);

        saveConfig();
        refreshScreen();
    }

    /**
     * Pin changes save but do not rebuild; each caller updates its own button label. A null
     * requirement or one without an id is ignored.
     */
    private void toggleRequirementPin(Requirement requirement) {
        if (requirement == null || requirement.getId() == null) {
            return;
        }

        rankConfig.toggleRequirementPin(requirement.getId());
        saveConfig();
    }

    private Component createPinButtonText(Requirement requirement) {
        return Component.translatable(
                rankConfig.isRequirementPinned(requirement.getId())
                        ? "screen.pfrankups.unpin"
                        : "screen.pfrankups.pin"
        );
    }

    /**
     * False for a rank with no requirements, so its pin button shows the pin label and toggling it
     * changes nothing.
     */
    private boolean areAllRankRequirementsPinned(Rank rank) {
        return !rank.getRequirements().isEmpty()
                && rank.getRequirements().stream()
                .allMatch(requirement -> rankConfig.isRequirementPinned(requirement.getId()));
    }

    private Component createRankPinButtonText(Rank rank) {
        return Component.translatable(
                areAllRankRequirementsPinned(rank)
                        ? "screen.pfrankups.unpin"
                        : "screen.pfrankups.pin"
        );
    }

    /**
     * Brings all requirements to one pinned state: if all are pinned, each one is toggled off;
     * otherwise only the unpinned ones are toggled on. Example: three requirements with two pinned
     * give unpinAll false, so the single unpinned one is toggled and all three end pinned.
     */
    private void toggleRankRequirementsPinned(Rank rank) {
        boolean unpinAll = areAllRankRequirementsPinned(rank);

        for (Requirement requirement : rank.getRequirements()) {
            boolean pinned = rankConfig.isRequirementPinned(requirement.getId());

            if (pinned == unpinAll) {
                rankConfig.toggleRequirementPin(requirement.getId());
            }
        }

        saveConfig();
    }

    private List<Requirement> getPrestigeRequirements(Prestige prestige) {
        return prestige.getRequirements();
    }

    private boolean areAllPrestigeRequirementsPinned(Prestige prestige) {
        List<Requirement> requirements = getPrestigeRequirements(prestige);

        return !requirements.isEmpty()
                && requirements.stream()
                .allMatch(requirement -> rankConfig.isRequirementPinned(requirement.getId()));
    }

    private Component createPrestigePinButtonText(Prestige prestige) {
        return Component.translatable(
                areAllPrestigeRequirementsPinned(prestige)
                        ? "screen.pfrankups.unpin"
                        : "screen.pfrankups.pin"
        );
    }

    /**
     * Same rule as the rank version above, applied to the prestige's own requirements.
     */
    private void togglePrestigeRequirementsPinned(Prestige prestige) {
        boolean unpinAll = areAllPrestigeRequirementsPinned(prestige);

        for (Requirement requirement : getPrestigeRequirements(prestige)) {
            boolean pinned = rankConfig.isRequirementPinned(requirement.getId());

            if (pinned == unpinAll) {
                rankConfig.toggleRequirementPin(requirement.getId());
            }
        }

        saveConfig();
    }

    /**
     * Registers the widget with the screen and tracks it for repositioning; the returned wrapper
     * lets callers change its filter flag and content Y later.
     */
    private ScrollingButton addScrollingButton(
            Button button,
            ScrollPanel panel,
            int xOffset,
            int contentY
    ) {
        addRenderableWidget(button);

        ScrollingButton scrollingButton = new ScrollingButton(
                button,
                panel,
                xOffset,
                contentY
        );

        scrollingButtons.add(scrollingButton);

        return scrollingButton;
    }

    /**
     * Lower-cased with Locale.ROOT, as the query is in matchesCurrentSearch, so matching does not
     * depend on the default locale.
     */
    private String buildPrestigeSearchText(Prestige prestige) {
        StringBuilder searchText = new StringBuilder(prestige.getDisplayName());

        for (Requirement requirement : prestige.getRequirements()) {
            searchText.append(' ')
                    .append(requirement.getDisplayName())
                    .append(' ')
                    .append(requirement.getValueKey());
        }

        return searchText.toString().toLowerCase(Locale.ROOT);
    }

    private String buildRankSearchText(Rank rank) {
        StringBuilder searchText = new StringBuilder(rank.getDisplayName());

        for (Requirement requirement : rank.getRequirements()) {
            searchText.append(' ')
                    .append(requirement.getDisplayName())
                    .append(' ')
                    .append(requirement.getValueKey());
        }

        return searchText.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * The prestige button and its pin share one row; the real Y is set later by
     * updateScrollingButtons, so the panel Y in bounds is only a start value. Example: buttonWidth
     * 170 gives a 116-wide button and a 50-wide pin at xOffset 120.
     */
    private void addPrestigeButton(Prestige prestige) {
        int pinButtonWidth = 50;
        int pinButtonGap = 4;
        int prestigeButtonWidth = Math.max(40, buttonWidth - pinButtonWidth - pinButtonGap);

        Button button = Button.builder(
                createPrestigeButtonText(prestige),
                clickedButton -> prestigeButtonClicked(prestige)
        ).bounds(
                selectionPanel.getContentX(),
                selectionPanel.getY(),
                prestigeButtonWidth,
                buttonHeight
        ).build();

        ScrollingButton scrollingButton = addScrollingButton(button, selectionPanel, 0, 0);

        Button pinButton = Button.builder(
                createPrestigePinButtonText(prestige),
                clickedButton -> {
                    togglePrestigeRequirementsPinned(prestige);
                    clickedButton.setMessage(createPrestigePinButtonText(prestige));
                }
        ).bounds(
                selectionPanel.getContentX() + prestigeButtonWidth + pinButtonGap,
                selectionPanel.getY(),
                pinButtonWidth,
                buttonHeight
        ).build();

        ScrollingButton prestigePinButton = addScrollingButton(
                pinButton,
                selectionPanel,
                prestigeButtonWidth + pinButtonGap,
                0
        );

        selectionButtons.add(new SelectionButton(
                scrollingButton,
                prestigePinButton,
                prestige,
                null,
                buildPrestigeSearchText(prestige)
        ));
    }

    /**
     * Indented by 10, and that indent is also taken off the width, so the pin lands at the same
     * xOffset as a prestige's pin. Example: buttonWidth 170 gives 170-10-50-4=106 and the pin at
     * 10+106+4=120, matching the prestige row, unless the 40 minimum applies.
     */
    private void addRankButton(Rank rank) {
        int xOffset = 10;
        int pinButtonWidth = 50;
        int pinButtonGap = 4;
        int rankButtonWidth = Math.max(40, buttonWidth - xOffset - pinButtonWidth - pinButtonGap);

        Button button = Button.builder(
                createRankButtonText(rank),
                clickedButton -> rankButtonClicked(rank)
        ).bounds(
                selectionPanel.getContentX() + xOffset,
                selectionPanel.getY(),
                rankButtonWidth,
                buttonHeight
        ).build();

        ScrollingButton scrollingButton = addScrollingButton(button, selectionPanel, xOffset, 0);

        Button pinButton = Button.builder(
                createRankPinButtonText(rank),
                clickedButton -> {
                    toggleRankRequirementsPinned(rank);
                    clickedButton.setMessage(createRankPinButtonText(rank));
                }
        ).bounds(
                selectionPanel.getContentX() + xOffset + rankButtonWidth + pinButtonGap,
                selectionPanel.getY(),
                pinButtonWidth,
                buttonHeight
        ).build();

        ScrollingButton rankPinButton = addScrollingButton(
                pinButton,
                selectionPanel,
                xOffset + rankButtonWidth + pinButtonGap,
                0
        );

        selectionButtons.add(new SelectionButton(
                scrollingButton,
                rankPinButton,
                null,
                rank,
                buildRankSearchText(rank)
        ));
    }

    private void addDetailLine(
            Component text,
            int xOffset,
            int contentY,
            int color
    ) {
        detailLines.add(new DisplayLine(
                text,
                xOffset,
                contentY,
                color
        ));
    }

    /**
     * The click area spans the rest of the row from xOffset, at least 1 px wide, and is one row's
     * spacing high.
     */
    private void addRequirementClickTarget(
            Requirement requirement,
            int xOffset,
            int contentY
    ) {
        requirementClickTargets.add(
                new RequirementClickTarget(
                        requirement,
                        xOffset,
                        contentY,
                        Math.max(1, detailsPanel.getContentWidth() - xOffset),
                        buttonSpacing
                )
        );
    }

    /**
     * Opening and closing both reset the modal scroll, so each requirement starts at the top.
     */
    private void openRequirementDetails(Requirement requirement) {
        openedRequirement = requirement;
        requirementModalScrollOffset = 0;
    }

    private void closeRequirementDetails() {
        openedRequirement = null;
        requirementModalScrollOffset = 0;
    }

    /**
     * Manual requirements always get a checkbox; PeacefulFarms-data requirements get one only as a
     * fallback while ProgressManager reports no server data for them. A null requirement gives
     * false.
     */
    private boolean shouldUseManualCheckbox(Requirement requirement) {
        if (requirement == null) {
            return false;
        }

        if (requirement.isManual()) {
            return true;
        }

        return requirement.isPeacefulFarmsData()
                && !progressManager.isServerDataAvailable(requirement);
    }

    /**
     * Adds one row at contentY and returns the Y for the next row, always contentY +
     * buttonSpacing. A checkbox row adds a toggle and a pin button but no click target; a live row
     * adds text drawn 6 px lower plus a click target that opens the modal.
     */
    private int addRequirementDetail(
            Requirement requirement,
            int xOffset,
            int contentY,
            boolean owningRankAchieved
    ) {
        if (shouldUseManualCheckbox(requirement)) {
            int pinButtonWidth = 50;
            int pinButtonGap = 4;

            int manualWidth = Math.max(
                    40,
                    detailsPanel.getContentWidth() - xOffset - pinButtonWidth - pinButtonGap
            );

            Button manualButton = Button.builder(
                    createManualButtonText(requirement, owningRankAchieved),
                    clickedButton -> manualRequirementClicked(requirement)
            ).bounds(
                    detailsPanel.getContentX() + xOffset,
                    detailsPanel.contentToScreenY(contentY),
                    manualWidth,
                    buttonHeight
            ).build();

            addScrollingButton(
                    manualButton,
                    detailsPanel,
                    xOffset,
                    contentY
            );

            Button pinButton = Button.builder(
                    createPinButtonText(requirement),
                    clickedButton -> {
                        toggleRequirementPin(requirement);
                        clickedButton.setMessage(createPinButtonText(requirement));
                    }
            ).bounds(
                    detailsPanel.getContentX() + xOffset + manualWidth + pinButtonGap,
                    detailsPanel.contentToScreenY(contentY),
                    pinButtonWidth,
                    buttonHeight
            ).build();

            addScrollingButton(
                    pinButton,
                    detailsPanel,
                    xOffset + manualWidth + pinButtonGap,
                    contentY
            );

            return contentY + buttonSpacing;
        }

        long currentAmount = progressManager.getCurrentAmount(requirement);
        int requiredAmount = requirement.getRequiredAmount();

        boolean complete = progressManager.isRequirementLiveComplete(requirement);

        int color;

        // Same priority as the row buttons: an achieved owning rank wins over live completion, so
        // every row of an achieved rank shows green.
        if (owningRankAchieved) {
            color = COLOR_COMPLETE;
        } else if (complete) {
            color = COLOR_READY;
        } else {
            color = COLOR_SELECTED_INCOMPLETE;
        }

        Component requirementText = Component.translatable(
                "screen.pfrankups.requirement_progress",
                getCompletionMarker(owningRankAchieved || complete),
                requirement.getDisplayName(),
                formatAmount(currentAmount),
                formatAmount(requiredAmount)
        );

        addDetailLine(
                requirementText,
                xOffset,
                contentY + 6,
                color
        );

        addRequirementClickTarget(
                requirement,
                xOffset,
                contentY
        );

        return contentY + buttonSpacing;
    }

    /**
     * The header at x 4 takes 14 px, the requirements follow indented by 14, then a 6 px gap
     * precedes the next block; the rank's achieved state is passed down so all its rows turn
     * green.
     */
    private int addRankDetails(Rank rank, int contentY) {
        boolean achieved = progressManager.isRankComplete(rank);
        boolean ready = progressManager.isRankReady(rank);
        int percentage = toPercent(progressManager.getRankProgress(rank));

        addDetailLine(
                Component.translatable(
                        "screen.pfrankups.rank_details",
                        rank.getDisplayName(),
                        percentage
                ),
                4,
                contentY,
                achieved
                        ? COLOR_COMPLETE
                        : ready
                        ? COLOR_READY
                        : COLOR_SELECTED_INCOMPLETE
        );

        contentY += 14;

        for (Requirement requirement : rank.getRequirements()) {
            contentY = addRequirementDetail(
                    requirement,
                    14,
                    contentY,
                    achieved
            );
        }

        return contentY + 6;
    }

    /**
     * Returns contentY unchanged for a prestige without requirements. Its rows get false for
     * owningRankAchieved, so they never take the achieved green; the header is green when
     * achieved, section gold at progress 1.0 or more, white otherwise.
     */
    private int addPrestigeDetails(Prestige prestige, int contentY) {
        if (prestige.getRequirements().isEmpty()) {
            return contentY;
        }

        double progress = progressManager.getPrestigeProgress(prestige);
        int percentage = toPercent(progress);

        addDetailLine(
                Component.translatable(
                        "screen.pfrankups.prestige_details",
                        prestige.getDisplayName(),
                        percentage
                ),
                4,
                contentY,
                progressManager.isPrestigeAchieved(prestige)
                        ? COLOR_COMPLETE
                        : progress >= 1.0
                        ? COLOR_SECTION
                        : COLOR_TITLE
        );

        contentY += 18;

        for (Requirement requirement : prestige.getRequirements()) {
            contentY = addRequirementDetail(
                    requirement,
                    14,
                    contentY,
                    false
            );
        }

        return contentY + 10;
    }

    /**
     * Builds rows in config order: a prestige row only when it has requirements, then all of its
     * ranks, so ranks of a requirement-less prestige still appear.
     */
    private void createSelectionButtons() {
        for (Prestige prestige : rankConfig.getPrestiges()) {
            if (!prestige.getRequirements().isEmpty()) {
                addPrestigeButton(prestige);
            }

            for (Rank rank : prestige.getRanks()) {
                addRankButton(rank);
            }
        }
    }

    /**
     * Trimmed, lower-cased substring match against the row's searchable text; an empty or blank
     * query matches every row. Example: "IRON " matches any row whose name, requirement names or
     * value keys contain "iron" in any case.
     */
    private boolean matchesCurrentSearch(SelectionButton selectionButton) {
        String query = getCurrentSearchText()
                .trim()
                .toLowerCase(Locale.ROOT);

        return query.isEmpty()
                || selectionButton.searchableText().contains(query);
    }

    /**
     * Runs on every search edit and once in init. Matching rows are stacked from Y 4 at
     * buttonSpacing apart, while non-matching rows are flagged hidden and take no space. Example:
     * spacing 24 and three matches place them at 4, 28 and 52, leaving currentY 76 and a content
     * height of 80.
     */
    private void applySelectionFilter() {
        int currentY = 4;

        for (SelectionButton selectionButton : selectionButtons) {
            ScrollingButton scrollingButton = selectionButton.scrollingButton();

            boolean matches = matchesCurrentSearch(selectionButton);
            scrollingButton.includedByFilter = matches;

            // The pin shares its row's flag and Y; it takes currentY before the skip below, but a
            // non-matching row's pin stays hidden because its flag is false.
            if (selectionButton.pinButton() != null) {
                selectionButton.pinButton().includedByFilter = matches;
                selectionButton.pinButton().contentY = currentY;
            }

            if (!matches) {
                continue;
            }

            scrollingButton.contentY = currentY;
            currentY += buttonSpacing;
        }

        selectionPanel.setContentHeight(currentY + 4);
        updateScrollingButtons();
    }

    /**
     * Selected prestiges with requirements come first in config order, then the selected ranks of
     * every prestige; with nothing selected a placeholder line is added. Returns the total content
     * height including a 4 px bottom pad.
     */
    private int buildDetailsColumn() {
        int currentY = 4;
        boolean foundSelection = false;

        for (Prestige prestige : rankConfig.getPrestiges()) {
            if (!progressManager.isPrestigeSelected(prestige)
                    || prestige.getRequirements().isEmpty()) {
                continue;
            }

            foundSelection = true;
            currentY = addPrestigeDetails(prestige, currentY);
        }

        for (Prestige prestige : rankConfig.getPrestiges()) {
            for (Rank rank : prestige.getRanks()) {
                if (!progressManager.isRankSelected(rank)) {
                    continue;
                }

                foundSelection = true;
                currentY = addRankDetails(rank, currentY);
            }
        }

        if (!foundSelection) {
            addDetailLine(
                    Component.translatable("screen.pfrankups.nothing_selected"),
                    4,
                    currentY,
                    COLOR_SECONDARY
            );
            currentY += buttonSpacing;
        }

        return currentY + 4;
    }

    /**
     * Draws nothing unless the selected requirements need a positive balance; the line sits 3 px
     * under the details panel, green once a known balance covers the need, red when it does not or
     * is unknown.
     */
    private void drawBalanceSummary(GuiGraphicsExtractor graphics) {
        long neededBalance = getSelectedBalanceRequiredAmount();

        if (neededBalance <= 0L) {
            return;
        }

        Long currentBalance = getCurrentBalanceAmount();
        Component summary;

        if (currentBalance == null) {
            summary = Component.translatable(
                    "screen.pfrankups.balance_summary_unavailable",
                    formatAmount(neededBalance)
            );
        } else {
            summary = Component.translatable(
                    "screen.pfrankups.balance_summary",
                    formatAmount(currentBalance),
                    formatAmount(neededBalance)
            );
        }

        graphics.centeredText(
                font,
                summary,
                detailsPanel.getX() + detailsPanel.getWidth() / 2,
                detailsPanel.getY() + detailsPanel.getHeight() + 3,
                currentBalance != null && currentBalance >= neededBalance
                        ? COLOR_COMPLETE
                        : COLOR_SELECTED_INCOMPLETE
        );
    }

    /**
     * Must run after any change to a scroll offset, a filter flag or a content Y. A button is
     * shown only when its filter flag is set and panel.isFullyVisible accepts its content Y and
     * full height, so a button partly scrolled out of the panel is hidden.
     */
    private void updateScrollingButtons() {
        for (ScrollingButton scrollingButton : scrollingButtons) {
            Button button = scrollingButton.button;
            ScrollPanel panel = scrollingButton.panel;

            button.setX(panel.getContentX() + scrollingButton.xOffset);
            button.setY(panel.contentToScreenY(scrollingButton.contentY));

            button.visible =
                    scrollingButton.includedByFilter
                            && panel.isFullyVisible(
                            scrollingButton.contentY,
                            button.getHeight()
                    );
        }
    }

    /**
     * Acts only on rows matching the search. Ranks are toggled when neither complete nor selected,
     * prestiges when progress is below 1.0 and not selected, so an already selected item is never
     * toggled off. One save and one rebuild follow the whole pass.
     */
    private void selectAllMatchingIncomplete() {
        for (SelectionButton selectionButton : selectionButtons) {
            if (!matchesCurrentSearch(selectionButton)) {
                continue;
            }

            Rank rank = selectionButton.rank();

            if (rank != null) {
                if (!progressManager.isRankComplete(rank)
                        && !progressManager.isRankSelected(rank)) {
                    progressManager.toggleRankSelection(rank);
                }

                continue;
            }

            Prestige prestige = selectionButton.prestige();

            if (prestige != null
                    && progressManager.getPrestigeProgress(prestige) < 1.0
                    && !progressManager.isPrestigeSelected(prestige)) {
                progressManager.togglePrestigeSelection(prestige);
            }
        }

        saveConfig();
        refreshScreen();
    }

    /**
     * Mirror of the above: every selected matching row is toggled off, whatever its progress.
     */
    private void deselectAllMatching() {
        for (SelectionButton selectionButton : selectionButtons) {
            if (!matchesCurrentSearch(selectionButton)) {
                continue;
            }

            Rank rank = selectionButton.rank();

            if (rank != null) {
                if (progressManager.isRankSelected(rank)) {
                    progressManager.toggleRankSelection(rank);
                }

                continue;
            }

            Prestige prestige = selectionButton.prestige();

            if (prestige != null && progressManager.isPrestigeSelected(prestige)) {
                progressManager.togglePrestigeSelection(prestige);
            }
        }

        saveConfig();
        refreshScreen();
    }

    /**
     * Called each tick and once in init; while the controller waits for either server reply the
     * button is disabled so another refresh cannot be started, and it is clickable again on
     * failure or any other status.
     */
    private void updateServerDataRefreshButton() {
        if (serverDataRefreshButton == null) {
            return;
        }

        ServerRefreshStatus status = progressManager.getRefreshController().getStatus();

        switch (status) {
            case WAITING_FOR_PFSTATS, WAITING_FOR_RANKUP -> {
                serverDataRefreshButton.setMessage(
                        Component.translatable("screen.pfrankups.server_data_refreshing")
                );

                serverDataRefreshButton.active = false;
            }
            case FAILED -> {
                serverDataRefreshButton.setMessage(
                        Component.translatable("screen.pfrankups.server_data_refresh_failed")
                );

                serverDataRefreshButton.active = true;
            }
            default -> {
                serverDataRefreshButton.setMessage(
                        Component.translatable("screen.pfrankups.server_data_refresh")
                );

                serverDataRefreshButton.active = true;
            }
        }
    }

    /**
     * refresh() reports whether a refresh started; when it did, the label updates right away
     * rather than on the next tick.
     */
    private void startServerDataRefresh() {
        boolean started = progressManager.getRefreshController().refresh();

        if (!started || serverDataRefreshButton == null) {
            return;
        }

        updateServerDataRefreshButton();
    }

    private void openSettingsScreen() {
        if (minecraft == null) {
            return;
        }

        MinecraftScreenCompat.setScreen(
                minecraft,
                new PfRankupSettingsScreen(
                        rankConfig,
                        progressManager
                )
        );
    }

    private void openHelpScreen() {
        if (minecraft == null) {
            return;
        }

        MinecraftScreenCompat.setScreen(
                minecraft,
                new PfRankupsHelpScreen(
                        rankConfig,
                        this,
                        PfRankupsHelpScreen.Page.HELP
                )
        );
    }

    /**
     * Must run after createPanels: the search box lies over the selection column and the two
     * select buttons split the details column's width. Example: a 182-wide details panel gives
     * buttons of (182-6)/2=88, the second at x+94.
     */
    private void addTopControls() {
        searchBox = new EditBox(
                font,
                selectionPanel.getX(),
                SEARCH_TOP,
                selectionPanel.getWidth(),
                buttonHeight,
                Component.translatable("screen.pfrankups.search")
        );

        searchBox.setHint(
                Component.translatable("screen.pfrankups.search_hint")
        );

        searchBox.setMaxLength(100);
        // The value is set before the responder is attached, so restoring the text does not run
        // the filter here; init runs it once the selection rows exist.
        searchBox.setValue(startingSearchText);

        searchBox.setResponder(value -> applySelectionFilter());

        addRenderableWidget(searchBox);

        int controlGap = 6;

        int controlWidth = Math.max(
                50,
                (detailsPanel.getWidth() - controlGap) / 2
        );

        Button selectAllButton = Button.builder(
                Component.translatable("screen.pfrankups.select_all"),
                button -> selectAllMatchingIncomplete()
        ).bounds(
                detailsPanel.getX(),
                SEARCH_TOP,
                controlWidth,
                buttonHeight
        ).build();

        addRenderableWidget(selectAllButton);

        Button deselectAllButton = Button.builder(
                Component.translatable("screen.pfrankups.deselect_all"),
                button -> deselectAllMatching()
        ).bounds(
                detailsPanel.getX() + controlWidth + controlGap,
                SEARCH_TOP,
                controlWidth,
                buttonHeight
        ).build();

        addRenderableWidget(deselectAllButton);
    }

    /**
     * The order matters: measurements, panels, cleared lists, top controls, selection rows,
     * filter, details column, then scroll restore and button placement. The lists are cleared
     * first so a repeated init does not duplicate entries.
     */
    @Override
    protected void init() {
        if (requestStatisticsOnOpen) {
            // Reads the counter before sending the request so that the response, however fast,
            // changes it; 100 ticks is about five seconds at the client's 20 ticks per second.
            statisticResponseSequence = StatisticRefreshTracker.getResponseSequence();
            progressManager.requestStatisticUpdate();

            waitingForStatisticRefresh = true;
            statisticRefreshTicks = 100;
        }

        loadLayoutMeasurements();
        createPanels();

        detailLines.clear();
        scrollingButtons.clear();
        selectionButtons.clear();
        requirementClickTargets.clear();

        addTopControls();

        createSelectionButtons();
        applySelectionFilter();

        int detailsContentHeight = buildDetailsColumn();

        detailsPanel.setContentHeight(detailsContentHeight);

        // Offsets are restored only after both content heights are set, and the buttons are then
        // placed once from the final offsets.
        selectionPanel.setScrollOffset(startingSelectionScrollOffset);
        detailsPanel.setScrollOffset(startingDetailsScrollOffset);

        updateScrollingButtons();

        int topButtonGap = 6;
        int settingsButtonWidth = 80;
        int refreshButtonWidth = 140;

        // Refresh and settings sit at the top right, settings 10 px from the edge and refresh 6 px
        // left of it. Example: width 400 puts settings at 310 and refresh at 164.
        int settingsButtonX = width - settingsButtonWidth - 10;
        int refreshButtonX = settingsButtonX - refreshButtonWidth - topButtonGap;

        serverDataRefreshButton = Button.builder(
                Component.translatable("screen.pfrankups.server_data_refresh"),
                button -> startServerDataRefresh()
        ).bounds(
                refreshButtonX,
                8,
                refreshButtonWidth,
                buttonHeight
        ).build();

        updateServerDataRefreshButton();

        addRenderableWidget(serverDataRefreshButton);

        Button settingsButton = Button.builder(
                Component.translatable("screen.pfrankups.settings"),
                button -> openSettingsScreen()
        ).bounds(
                settingsButtonX,
                8,
                settingsButtonWidth,
                buttonHeight
        ).build();

        addRenderableWidget(settingsButton);

        Button helpButton = Button.builder(
                Component.literal("?"),
                button -> openHelpScreen()
        ).bounds(
                10,
                height - buttonHeight - 10,
                buttonHeight,
                buttonHeight
        ).build();

        addRenderableWidget(helpButton);

        // Uses the configured button width, narrowed to fit between the margins, centered on the
        // bottom row beside the square help button.
        int closeButtonWidth = Math.min(
                rankConfig.getScreenSize().getButtonWidth(),
                width - margin * 2
        );

        Button closeButton = Button.builder(
                Component.translatable("screen.pfrankups.close"),
                button -> onClose()
        ).bounds(
                (width - closeButtonWidth) / 2,
                height - buttonHeight - 10,
                closeButtonWidth,
                buttonHeight
        ).build();

        addRenderableWidget(closeButton);
    }

    /**
     * Width is the screen width less 40, clamped to 220..500; on a 400-wide screen that gives 360.
     */
    private int getRequirementModalWidth() {
        return Math.min(500, Math.max(220, width - 40));
    }

    /**
     * Height is the screen height less 60, clamped to 210..300; on a 240-high screen the minimum
     * of 210 applies.
     */
    private int getRequirementModalHeight() {
        return Math.min(300, Math.max(210, height - 60));
    }

    private int getRequirementModalX() {
        return (width - getRequirementModalWidth()) / 2;
    }

    private int getRequirementModalY() {
        return (height - getRequirementModalHeight()) / 2;
    }

    /**
     * The close button is 54x18, placed 70 from the modal's right and 26 from its bottom; the
     * 60-wide pin sits 66 left of it, leaving a 6 px gap. The same rectangles are drawn in
     * drawRequirementDetailsModal and hit-tested in mouseClicked.
     */
    private int getRequirementModalCloseX() {
        return getRequirementModalX() + getRequirementModalWidth() - 70;
    }

    private int getRequirementModalCloseY() {
        return getRequirementModalY() + getRequirementModalHeight() - 26;
    }

    private int getRequirementModalPinX() {
        return getRequirementModalCloseX() - 66;
    }

    private int getRequirementModalPinY() {
        return getRequirementModalCloseY();
    }

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom edges do not.
     */
    private boolean isInsideRectangle(
            double mouseX,
            double mouseY,
            int x,
            int y,
            int width,
            int height
    ) {
        return mouseX >= x
                && mouseX < x + width
                && mouseY >= y
                && mouseY < y + height;
    }

    /**
     * Only considered when the pointer is in the details panel; targets that are not fully visible
     * are skipped, matching the rule that hides partly scrolled buttons, and the first hit opens
     * the modal.
     */
    private boolean requirementTargetClicked(double mouseX, double mouseY) {
        if (detailsPanel == null || !detailsPanel.isMouseInside(mouseX, mouseY)) {
            return false;
        }

        for (RequirementClickTarget target : requirementClickTargets) {
            if (!detailsPanel.isFullyVisible(
                    target.contentY(),
                    target.height()
            )) {
                continue;
            }

            int screenX = detailsPanel.getContentX() + target.xOffset();
            int screenY = detailsPanel.contentToScreenY(target.contentY());

            if (isInsideRectangle(
                    mouseX,
                    mouseY,
                    screenX,
                    screenY,
                    target.width(),
                    target.height()
            )) {
                openRequirementDetails(target.requirement());
                return true;
            }
        }

        return false;
    }

    /**
     * Readable name for the modal's "Tracked By" row; a null provider reads "Unknown".
     */
    private String getProviderDisplayName(Requirement requirement) {
        if (requirement.getProviderId() == null) {
            return "Unknown";
        }

        return switch (requirement.getProviderId()) {
            case STATISTICS -> "Minecraft Statistics";
            case ADVANCEMENTS -> "Minecraft Advancements";
            case PEACEFUL_FARMS -> "PeacefulFarms Server Data";
            case MANUAL -> "Manual";
        };
    }

    /**
     * Greedy word wrap measured in font pixels: words join the line while it fits, and a word
     * wider than the limit still gets its own unbroken line. Null or blank text gives an empty
     * list. Example: with a limit of 60, if "a b" measures 58 and "a b c" 80, the lines are "a b"
     * and "c".
     */
    private List<String> wrapRequirementDetailText(String text, int maximumWidth) {
        List<String> lines = new ArrayList<>();

        if (text == null || text.isBlank()) {
            return lines;
        }

        StringBuilder currentLine = new StringBuilder();

        for (String word : text.trim().split("\\s+")) {
            String candidate = currentLine.isEmpty()
                    ? word
                    : currentLine + " " + word;

            // The non-empty check keeps an oversized first word from pushing out an empty line.
            if (!currentLine.isEmpty() && font.width(candidate) > maximumWidth) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            } else {
                currentLine = new StringBuilder(candidate);
            }
        }

        if (!currentLine.isEmpty()) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    /**
     * Must match the layout in drawRequirementDetailsModal: 16 per section title, 12 per grid row,
     * 11 per wrapped line plus 3 per list entry, and 5 after each section. Example: a grid
     * checklist of 7 short entries in 2 columns adds 16 + 4*12 + 5 = 69. The sum drives the scroll
     * limit and the "Scroll for more" hint.
     */
    private int getRequirementDetailsContentHeight(
            RequirementDetails details,
            int textWidth
    ) {
        int contentHeight = 0;

        for (RequirementDetails.RequirementDetailSection section : details.sections()) {
            contentHeight += 16;

            if (shouldRenderSectionAsGrid(section)) {
                int cols = getGridColumns(textWidth);
                contentHeight += ((section.entries().size() + cols - 1) / cols) * 12;
            } else {
                for (String entry : section.entries()) {
                    contentHeight += Math.max(
                            1,
                            wrapRequirementDetailText(
                                    entry,
                                    section.layout() == RequirementDetails.LayoutType.CHECKLIST
                                            ? textWidth - 14
                                            : textWidth - 10
                            ).size()
                    ) * 11;

                    contentHeight += 3;
                }
            }

            contentHeight += 5;
        }

        return contentHeight;
    }

    /**
     * A checklist is laid out in columns only when every entry is at most 24 characters; an empty
     * checklist also qualifies and takes no rows.
     */
    private boolean shouldRenderSectionAsGrid(
            RequirementDetails.RequirementDetailSection section
    ) {
        return section.layout() == RequirementDetails.LayoutType.CHECKLIST
                && section.entries().stream().allMatch(entry -> entry.length() <= 24);
    }

    /**
     * Three columns once the text area is 300 px wide, which needs a modal of at least 332 px;
     * otherwise two.
     */
    private int getGridColumns(int textWidth) {
        return textWidth >= 300 ? 3 : 2;
    }

    private boolean hasChecklist(RequirementDetails details) {
        return details.sections().stream()
                .anyMatch(section -> section.layout() == RequirementDetails.LayoutType.CHECKLIST);
    }

    private boolean hasAvailableChecklistState(RequirementDetails details) {
        return details.sections().stream()
                .anyMatch(section ->
                        section.layout() == RequirementDetails.LayoutType.CHECKLIST
                                && section.supportsAvailableState());
    }

    /**
     * Drawn at the modal's top right beside the progress rows, 15 px per line; the In Inventory
     * line appears only when some checklist section supports that state, and Missing moves down
     * below it.
     */
    private void drawChecklistLegend(
            GuiGraphicsExtractor graphics,
            RequirementDetails details,
            int modalX,
            int modalY,
            int modalWidth
    ) {
        if (!hasChecklist(details)) {
            return;
        }

        int legendX = modalX + modalWidth - 150;
        int legendY = modalY + 34;

        graphics.text(
                font,
                Component.literal("Checklist Guide"),
                legendX,
                legendY,
                COLOR_SECTION,
                true
        );

        legendY += 15;

        graphics.text(
                font,
                Component.literal("✓ Completed"),
                legendX,
                legendY,
                COLOR_COMPLETE,
                true
        );

        if (hasAvailableChecklistState(details)) {
            legendY += 15;

            graphics.text(
                    font,
                    Component.literal("◆ In Inventory"),
                    legendX,
                    legendY,
                    COLOR_READY,
                    true
            );
        }

        legendY += 15;

        graphics.text(
                font,
                Component.literal("□ Missing"),
                legendX,
                legendY,
                COLOR_INCOMPLETE,
                true
        );
    }

    /**
     * Drawn last, over everything else, above a dimming overlay. Three fixed rows at 34, 49 and 64
     * below the top show progress, remaining amount and provider; the scrollable area runs from 86
     * below the top to 34 above the bottom. Details are resolved again on every frame.
     */
    private void drawRequirementDetailsModal(GuiGraphicsExtractor graphics) {
        if (openedRequirement == null) {
            return;
        }

        int modalX = getRequirementModalX();
        int modalY = getRequirementModalY();
        int modalWidth = getRequirementModalWidth();
        int modalHeight = getRequirementModalHeight();

        graphics.fill(
                0,
                0,
                width,
                height,
                COLOR_MODAL_OVERLAY
        );

        graphics.fill(
                modalX,
                modalY,
                modalX + modalWidth,
                modalY + modalHeight,
                COLOR_MODAL_BACKGROUND
        );

        graphics.outline(
                modalX,
                modalY,
                modalWidth,
                modalHeight,
                COLOR_MODAL_BORDER
        );

        graphics.centeredText(
                font,
                Component.literal(openedRequirement.getDisplayName()),
                modalX + modalWidth / 2,
                modalY + 12,
                COLOR_TITLE
        );

        long currentAmount =
                progressManager.getCurrentAmount(openedRequirement);

        int requiredAmount =
                openedRequirement.getRequiredAmount();

        // Clamped at 0 so an exceeded target reads 0 rather than a negative number. Example:
        // required 500 with current 620 gives 0; with current 120 it gives 380.
        long remainingAmount =
                Math.max(0L, requiredAmount - currentAmount);

        boolean complete =
                progressManager.isRequirementLiveComplete(openedRequirement);

        int labelX = modalX + 16;
        int valueX = modalX + 100;

        int currentY = modalY + 34;

        graphics.text(
                font,
                Component.literal("Progress:"),
                labelX,
                currentY,
                COLOR_SECTION,
                true
        );

        graphics.text(
                font,
                Component.literal(
                        formatAmount(currentAmount)
                                + " / "
                                + formatAmount(requiredAmount)
                ),
                valueX,
                currentY,
                complete
                        ? COLOR_COMPLETE
                        : COLOR_INCOMPLETE,
                true
        );

        currentY += 15;

        graphics.text(
                font,
                Component.literal("Remaining:"),
                labelX,
                currentY,
                COLOR_SECTION,
                true
        );

        graphics.text(
                font,
                Component.literal(
                        formatAmount(remainingAmount)
                ),
                valueX,
                currentY,
                remainingAmount == 0L
                        ? COLOR_COMPLETE
                        : COLOR_INCOMPLETE,
                true
        );

        currentY += 15;

        graphics.text(
                font,
                Component.literal("Tracked By:"),
                labelX,
                currentY,
                COLOR_SECTION,
                true
        );

        graphics.text(
                font,
                Component.literal(getProviderDisplayName(openedRequirement)),
                valueX,
                currentY,
                COLOR_INCOMPLETE,
                true
        );

        RequirementDetails details =
                RequirementDetailsResolver.resolve(openedRequirement);

        drawChecklistLegend(
                graphics,
                details,
                modalX,
                modalY,
                modalWidth
        );

        int contentTop = modalY + 86;
        int contentBottom = modalY + modalHeight - 34;

        int textX = modalX + 16;
        int textWidth = modalWidth - 32;

        // Scrolling moves the start upward; rows are still laid out from here so their positions
        // agree with the height sum used for the scroll limit.
        int detailY = contentTop - requirementModalScrollOffset;

        // Lines outside the content area are skipped so the text stays inside the modal
        if (details.isEmpty()) {
            if (detailY >= contentTop && detailY + 10 <= contentBottom) {
                graphics.text(
                        font,
                        Component.literal(
                                "No additional details are available yet."
                        ),
                        textX,
                        detailY,
                        COLOR_SECONDARY,
                        true
                );
            }
        } else {
            for (RequirementDetails.RequirementDetailSection section :
                    details.sections()) {

                if (detailY >= contentTop && detailY + 10 <= contentBottom) {
                    graphics.text(
                            font,
                            Component.literal(section.title()),
                            textX,
                            detailY,
                            COLOR_SECTION,
                            true
                    );
                }

                detailY += 16;

                switch (section.layout()) {
                    case CHECKLIST -> {
                        if (shouldRenderSectionAsGrid(section)) {
                            int columns =
                                    getGridColumns(textWidth);

                            int columnWidth =
                                    textWidth / columns;

                            for (int i = 0; i < section.entries().size(); i++) {
                                String entry =
                                        section.entries().get(i);

                                // Completed takes precedence over available, so an entry in both
                                // lists shows the check mark.
                                boolean checked =
                                        section.completedEntries().contains(entry);

                                boolean available =
                                        !checked
                                                && section.availableEntries().contains(entry);

                                // Entries fill rows left to right; with 3 columns the entry at
                                // index 4 lands in column 1 of row 1, 12 px below the first row.
                                int col = i % columns;
                                int row = i / columns;

                                int drawY = detailY + row * 12;

                                if (drawY >= contentTop && drawY + 10 <= contentBottom) {
                                    graphics.text(
                                            font,
                                            Component.literal(
                                                    (checked
                                                            ? "✓ "
                                                            : available
                                                            ? "◆ "
                                                            : "□ ") + entry
                                            ),
                                            textX + col * columnWidth,
                                            drawY,
                                            checked
                                                    ? COLOR_COMPLETE
                                                    : available
                                                    ? COLOR_READY
                                                    : COLOR_INCOMPLETE,
                                            true
                                    );
                                }
                            }

                            // Advances by the row count rounded up: 7 entries in 3 columns take 3
                            // rows, 36 px.
                            detailY += ((section.entries().size() + columns - 1) / columns)
                                    * 12;
                        } else {
                            for (String entry : section.entries()) {

                                boolean checked =
                                        section.completedEntries().contains(entry);

                                boolean available =
                                        !checked
                                                && section.availableEntries().contains(entry);

                                List<String> wrappedLines =
                                        wrapRequirementDetailText(
                                                entry,
                                                textWidth - 14
                                        );

                                // Only the first wrapped line carries the status mark; later lines
                                // get two spaces in its place. The width of textWidth - 14 matches
                                // the one used in getRequirementDetailsContentHeight.
                                boolean firstLine = true;

                                for (String wrappedLine : wrappedLines) {
                                    if (detailY >= contentTop && detailY + 10 <= contentBottom) {
                                        graphics.text(
                                                font,
                                                Component.literal(
                                                        (firstLine
                                                                ? (checked
                                                                ? "✓ "
                                                                : available
                                                                ? "◆ "
                                                                : "□ ")
                                                                : "  ")
                                                                + wrappedLine
                                                ),
                                                textX,
                                                detailY,
                                                checked
                                                        ? COLOR_COMPLETE
                                                        : available
                                                        ? COLOR_READY
                                                        : COLOR_INCOMPLETE,
                                                true
                                        );
                                    }

                                    detailY += 11;
                                    firstLine = false;
                                }

                                detailY += 3;
                            }
                        }
                    }

                    // The other layouts share one bulleted rendering, wrapped to textWidth - 10 as
                    // in the height sum.
                    case TEXT,
                         PROGRESS,
                         RECIPE,
                         STEPS,
                         REFERENCE -> {
                        for (String entry : section.entries()) {
                            List<String> wrappedLines =
                                    wrapRequirementDetailText(
                                            entry,
                                            textWidth - 10
                                    );

                            boolean firstLine = true;

                            for (String wrappedLine : wrappedLines) {
                                if (detailY >= contentTop && detailY + 10 <= contentBottom) {
                                    graphics.text(
                                            font,
                                            Component.literal(
                                                    (firstLine ? "• " : "  ")
                                                            + wrappedLine
                                            ),
                                            textX,
                                            detailY,
                                            COLOR_INCOMPLETE,
                                            true
                                    );
                                }

                                firstLine = false;
                                detailY += 11;
                            }

                            detailY += 3;
                        }
                    }
                }

                detailY += 5;
            }
        }

        // Compared with the same visible height that mouseScrolled uses, the modal height less
        // 120.
        int contentHeight =
                getRequirementDetailsContentHeight(
                        details,
                        textWidth
                );

        int visibleHeight =
                contentBottom - contentTop;

        if (contentHeight > visibleHeight) {
            graphics.text(
                    font,
                    Component.literal("Scroll for more"),
                    modalX + 16,
                    modalY + modalHeight - 22,
                    COLOR_SECONDARY,
                    true
            );
        }

        int closeX =
                getRequirementModalCloseX();

        int closeY =
                getRequirementModalCloseY();

        graphics.fill(
                closeX,
                closeY,
                closeX + 54,
                closeY + 18,
                0xFF444444
        );

        graphics.outline(
                closeX,
                closeY,
                54,
                18,
                COLOR_MODAL_BORDER
        );

        graphics.centeredText(
                font,
                Component.translatable("screen.pfrankups.close"),
                closeX + 27,
                closeY + 5,
                COLOR_TITLE
        );

        int pinX =
                getRequirementModalPinX();

        int pinY =
                getRequirementModalPinY();

        graphics.fill(
                pinX,
                pinY,
                pinX + 60,
                pinY + 18,
                0xFF444444
        );

        // The pin outline turns green while the requirement is pinned.
        graphics.outline(
                pinX,
                pinY,
                60,
                18,
                rankConfig.isRequirementPinned(
                        openedRequirement.getId()
                )
                        ? COLOR_COMPLETE
                        : COLOR_MODAL_BORDER
        );

        graphics.centeredText(
                font,
                createPinButtonText(openedRequirement),
                pinX + 30,
                pinY + 5,
                COLOR_TITLE
        );
    }

    /**
     * While the modal is open every click is consumed: the pin rectangle toggles the pin and keeps
     * the modal open, the close rectangle closes it, anything else does nothing. Otherwise left
     * clicks on requirement rows come first, then each panel, then the screen's widgets; a panel
     * that handles a click is followed by repositioning.
     */
    @Override
    public boolean mouseClicked(
            MouseButtonEvent event,
            boolean doubleClick
    ) {
        if (openedRequirement != null) {
            if (event.button() == 0
                    && isInsideRectangle(
                    event.x(),
                    event.y(),
                    getRequirementModalPinX(),
                    getRequirementModalPinY(),
                    60,
                    18
            )) {
                toggleRequirementPin(
                        openedRequirement
                );

                return true;
            }

            if (event.button() == 0
                    && isInsideRectangle(
                    event.x(),
                    event.y(),
                    getRequirementModalCloseX(),
                    getRequirementModalCloseY(),
                    54,
                    18
            )) {
                closeRequirementDetails();
            }

            return true;
        }

        if (event.button() == 0
                && requirementTargetClicked(
                event.x(),
                event.y()
        )) {
            return true;
        }

        if (selectionPanel != null
                && selectionPanel.mouseClicked(
                event.x(),
                event.y(),
                event.button()
        )) {
            updateScrollingButtons();
            return true;
        }

        if (detailsPanel != null
                && detailsPanel.mouseClicked(
                event.x(),
                event.y(),
                event.button()
        )) {
            updateScrollingButtons();
            return true;
        }

        return super.mouseClicked(
                event,
                doubleClick
        );
    }

    /**
     * Drags are swallowed while the modal is open; otherwise the first panel that handles one is
     * followed by repositioning the buttons.
     */
    @Override
    public boolean mouseDragged(
            MouseButtonEvent event,
            double dragX,
            double dragY
    ) {
        if (openedRequirement != null) {
            return true;
        }

        if (selectionPanel != null
                && selectionPanel.mouseDragged(
                event.x(),
                event.y(),
                event.button(),
                dragX,
                dragY
        )) {
            updateScrollingButtons();
            return true;
        }

        if (detailsPanel != null
                && detailsPanel.mouseDragged(
                event.x(),
                event.y(),
                event.button(),
                dragX,
                dragY
        )) {
            updateScrollingButtons();
            return true;
        }

        return super.mouseDragged(
                event,
                dragX,
                dragY
        );
    }

    /**
     * Both panels always receive the release, unlike clicks where the first handler wins; the base
     * handler runs only when neither takes it.
     */
    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (openedRequirement != null) {
            return true;
        }

        boolean selectionReleased = selectionPanel != null
                && selectionPanel.mouseReleased(
                event.x(),
                event.y(),
                event.button()
        );

        boolean detailsReleased = detailsPanel != null
                && detailsPanel.mouseReleased(
                event.x(),
                event.y(),
                event.button()
        );

        if (!selectionReleased && !detailsReleased) {
            return super.mouseReleased(event);
        }

        updateScrollingButtons();

        return true;
    }

    /**
     * In the modal each scroll unit moves 22 px, clamped between 0 and the content height minus
     * the visible height, the modal height less 120 as in the drawing. Example: content 300 with
     * modal height 210 gives a 90 px view and a 210 px limit, and one unit down (vertical amount
     * -1) from 0 moves to 22. Outside the modal the panel under the pointer scrolls by two rows
     * per unit.
     */
    @Override
    public boolean mouseScrolled(
            double mouseX,
            double mouseY,
            double horizontalAmount,
            double verticalAmount
    ) {
        if (openedRequirement != null) {
            RequirementDetails details =
                    RequirementDetailsResolver.resolve(
                            openedRequirement
                    );

            int textWidth =
                    getRequirementModalWidth() - 32;

            int contentHeight =
                    getRequirementDetailsContentHeight(
                            details,
                            textWidth
                    );

            int visibleHeight =
                    getRequirementModalHeight() - 120;

            int maximumScroll =
                    Math.max(
                            0,
                            contentHeight - visibleHeight
                    );

            int oldOffset =
                    requirementModalScrollOffset;

            requirementModalScrollOffset =
                    Math.max(
                            0,
                            Math.min(
                                    maximumScroll,
                                    requirementModalScrollOffset
                                            - (int) Math.round(verticalAmount * 22.0)
                            )
                    );

            return oldOffset != requirementModalScrollOffset;
        }

        if (selectionPanel != null
                && selectionPanel.isMouseInside(
                mouseX,
                mouseY
        )) {
            boolean changed =
                    selectionPanel.scroll(
                            verticalAmount,
                            buttonSpacing * 2
                    );

            if (changed) {
                updateScrollingButtons();
            }

            return changed;
        }

        if (detailsPanel != null
                && detailsPanel.isMouseInside(
                mouseX,
                mouseY
        )) {
            boolean changed =
                    detailsPanel.scroll(
                            verticalAmount,
                            buttonSpacing * 2
                    );

            if (changed) {
                updateScrollingButtons();
            }

            return changed;
        }

        return super.mouseScrolled(
                mouseX,
                mouseY,
                horizontalAmount,
                verticalAmount
        );
    }

    /**
     * The base call runs first, then the title and headings; the detail rows are drawn inside the
     * details panel's clipping, each panel's own drawing and the balance line follow, and the
     * modal comes last so its overlay covers everything drawn before it.
     */
    @Override
    public void extractRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float delta
    ) {
        super.extractRenderState(
                graphics,
                mouseX,
                mouseY,
                delta
        );

        graphics.centeredText(
                font,
                title,
                width / 2,
                12,
                COLOR_TITLE
        );

        graphics.text(
                font,
                Component.translatable("screen.pfrankups.available"),
                selectionPanel.getX(),
                HEADING_Y,
                COLOR_SECTION,
                true
        );

        graphics.text(
                font,
                Component.translatable("screen.pfrankups.tracking"),
                detailsPanel.getX(),
                HEADING_Y,
                COLOR_SECTION,
                true
        );

        detailsPanel.beginClipping(graphics);

        // Rows are drawn between beginClipping and endClipping without checking their Y.
        for (DisplayLine line : detailLines) {
            int screenY =
                    detailsPanel.contentToScreenY(
                            line.contentY()
                    );

            graphics.text(
                    font,
                    line.text(),
                    detailsPanel.getContentX() + line.xOffset(),
                    screenY,
                    line.color(),
                    true
            );
        }

        detailsPanel.endClipping(graphics);

        selectionPanel.draw(graphics);
        detailsPanel.draw(graphics);
        drawBalanceSummary(graphics);
        drawRequirementDetailsModal(graphics);
    }
}
