/*
 * Draws a small panel during normal gameplay that lists pinned requirements with progress bars and
 * an optional combined balance line. Each frame it looks up the configured pinned ids in the
 * prestige and rank tree and records changes in completion state. It then filters out completed
 * entries if the setting asks for that, and fits as many rows as the configured height allows.
 * Completion times kept across frames let a newly finished requirement flash and stay visible for
 * a short time before it is hidden. Position, size and opacity come from the same settings the
 * layout editor writes.
 */
package net.soldelio.pfrankups.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.model.Rank;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.ProgressManager;

/**
 * Optional small HUD that shows pinned requirements outside the full UI.
 */
public final class PinnedRequirementsHud implements HudElement {
    private static final int COLOR_BACKGROUND = 0xB0202020;
    private static final int COLOR_BORDER = 0xCCAAAAAA;
    private static final int COLOR_TITLE = 0xFFFFD86B;
    private static final int COLOR_COMPLETE = 0xFF55FF55;
    private static final int COLOR_INCOMPLETE = 0xFFFF5555;
    private static final int PADDING = 5;
    private static final int ROW_HEIGHT = 15;
    /**
     * How long an entry keeps flashing, and stays visible while completed entries are hidden,
     * after it switches from incomplete to complete.
     */
    private static final long COMPLETION_BLINK_MILLISECONDS = 900L;

    private final RankConfig rankConfig;
    private final ProgressManager progressManager;
    /**
     * Both maps are keyed by requirement id and persist across frames. previousCompletion holds
     * the last observed state, and completedAt holds the time of the most recent transition to
     * complete.
     */
    private final Map<String, Boolean> previousCompletion = new HashMap<>();
    private final Map<String, Long> completedAt = new HashMap<>();

    public PinnedRequirementsHud(RankConfig rankConfig, ProgressManager progressManager) {
        this.rankConfig = rankConfig;
        this.progressManager = progressManager;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();

        // Nothing is drawn without a player or while any screen is open. This includes the layout
        // editor, so the editor's preview is never shown over the real panel.
        if (minecraft.player == null || MinecraftScreenCompat.getCurrentScreen(minecraft) != null) {
            return;
        }

        // This must run before getPinnedEntries, because the hiding filter keeps an entry only
        // while completedAt says it is still flashing.
        updateCompletionAnimations();

        List<PinnedEntry> pinnedEntries = getPinnedEntries();
        BalanceStatus balanceStatus = getPinnedBalanceStatus();
        // The balance line appears only when a pinned balance requirement exists. If completed
        // entries are being hidden, it also appears only while the balance falls short.
        boolean showBalanceSummary = balanceStatus.needed() > 0L
                && (
                        !rankConfig.getSettings().isHideCompletedPinnedRequirements()
                                || !balanceStatus.complete()
                );

        if (pinnedEntries.isEmpty() && !showBalanceSummary) {
            return;
        }

        Font font = minecraft.font;
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();

        int configuredMaximumWidth = Math.min(
                rankConfig.getSettings().getPinnedHudWidth(),
                screenWidth
        );
        int configuredMaximumHeight = Math.min(
                rankConfig.getSettings().getPinnedHudHeight(),
                screenHeight
        );
        long pinnedNeeded = balanceStatus.needed();
        Long pinnedBalance = balanceStatus.current();

        // One row is reserved for the title. For example, with a height of 100 the space is (100 -
        // 10) / 15 - 1 = 5 requirement rows, or 4 when the balance line is shown.
        int maximumVisibleRequirements =
                Math.max(0, (configuredMaximumHeight - PADDING * 2) / ROW_HEIGHT - 1);

        if (showBalanceSummary) {
            maximumVisibleRequirements--;
        }

        int visibleRequirementCount =
                Math.min(pinnedEntries.size(), Math.max(0, maximumVisibleRequirements));
        boolean hiddenRequirements = visibleRequirementCount < pinnedEntries.size();

        // When entries overflow, one more entry gives up its row to the counter line. With 7
        // entries and room for 4, three are drawn and then the counter.
        if (
                hiddenRequirements
                        && visibleRequirementCount > 0
        ) {
            visibleRequirementCount--;
        }

        Component title =
                Component.translatable("hud.pfrankups.pinned_requirements");
        Component hiddenRequirementCount =
                hiddenRequirements
                        ? Component.translatable(
                        "hud.pfrankups.requirement_counter",
                        visibleRequirementCount,
                        pinnedEntries.size()
                )
                        : null;
        Component balanceText;
        if (!showBalanceSummary) {
            balanceText = null;
        } else if (pinnedBalance == null) {
            balanceText = Component.translatable(
                    "hud.pfrankups.balance_unavailable",
                    formatAmount(pinnedNeeded)
            );
        } else {
            balanceText = Component.translatable(
                    "hud.pfrankups.balance",
                    formatAmount(pinnedBalance),
                    formatAmount(pinnedNeeded)
            );
        }

        // The width is always the configured width limited to the screen. The height shrinks to
        // fit the rows but never exceeds the configured height.
        int panelWidth = configuredMaximumWidth;
        int visibleRows = 1
                + visibleRequirementCount
                + (hiddenRequirements ? 1 : 0)
                + (showBalanceSummary ? 1 : 0);
        int panelHeight = Math.min(
                configuredMaximumHeight,
                PADDING * 2 + visibleRows * ROW_HEIGHT
        );
        // Keeps the whole panel on screen. If the panel is larger than the screen, clamp pins it
        // to 0.
        int x = clamp(
                rankConfig.getSettings().getPinnedHudX(),
                0,
                screenWidth - panelWidth
        );
        int y = clamp(
                rankConfig.getSettings().getPinnedHudY(),
                0,
                screenHeight - panelHeight
        );
        // Both opacities are percentages. withOpacity clamps them to the range 0 to 100 and
        // replaces each colour's alpha.
        int contentOpacity =
                rankConfig.getSettings().getPinnedHudContentOpacity();
        int backgroundColor = withOpacity(
                COLOR_BACKGROUND,
                rankConfig.getSettings().getPinnedHudBackgroundOpacity()
        );

        gfx.fill(x, y, x + panelWidth, y + panelHeight, backgroundColor);
        gfx.outline(x, y, panelWidth, panelHeight, withOpacity(COLOR_BORDER, contentOpacity));
        gfx.text(
                font,
                title,
                x + PADDING,
                y + PADDING,
                withOpacity(COLOR_TITLE, contentOpacity),
                true
        );

        // Rows start one row below the title. Each requirement row has its text at rowY and a
        // 2-pixel bar 5 pixels above the next row.
        int rowY = y + PADDING + ROW_HEIGHT;
        for (int entryIndex = 0; entryIndex < visibleRequirementCount; entryIndex++) {
            PinnedEntry entry = pinnedEntries.get(entryIndex);
            Requirement requirement = entry.requirement();

            String line = requirement.getDisplayName()
                    + " — "
                    + formatAmount(progressManager.getCurrentAmount(requirement))
                    + " / "
                    + formatAmount(requirement.getRequiredAmount());

            gfx.text(
                    font,
                    Component.literal(trimToWidth(font, line, panelWidth - PADDING * 2)),
                    x + PADDING,
                    rowY,
                    withOpacity(getEntryColor(entry), contentOpacity),
                    true
            );

            int barLeft = x + PADDING;
            int barRight = x + panelWidth - PADDING;
            int barTop = rowY + ROW_HEIGHT - 5;
            // required is kept at least 1 to avoid dividing by zero, and progress is capped at 1.
            // For example, 250 of 1000 on a 130-wide bar gives round(32.5) = 33 filled pixels.
            long required = Math.max(
                    1L,
                    requirement.getRequiredAmount()
            );
            long current = Math.max(
                    0L,
                    progressManager.getCurrentAmount(requirement)
            );
            double progress =
                    Math.min(1.0D, (double) current / required);
            int fillRight = barLeft
                    + (int) Math.round((barRight - barLeft) * progress);

            gfx.fill(
                    barLeft,
                    barTop,
                    barRight,
                    barTop + 2,
                    withOpacity(0xFF555555, contentOpacity)
            );
            gfx.fill(
                    barLeft,
                    barTop,
                    fillRight,
                    barTop + 2,
                    withOpacity(isComplete(entry) ? COLOR_COMPLETE : COLOR_TITLE, contentOpacity)
            );
            rowY += ROW_HEIGHT;
        }

        // hiddenRequirementCount is non-null exactly when hiddenRequirements is true, so this
        // getString is reached only with a value.
        if (hiddenRequirements) {
            gfx.text(
                    font,
                    Component.literal(trimToWidth(
                            font,
                            hiddenRequirementCount.getString(),
                            panelWidth - PADDING * 2
                    )),
                    x + PADDING,
                    rowY,
                    withOpacity(COLOR_TITLE, contentOpacity),
                    true
            );
            rowY += ROW_HEIGHT;
        }

        if (showBalanceSummary) {
            // Draws a 1-pixel separator 3 pixels above the balance text.
            gfx.fill(
                    x + PADDING,
                    rowY - 3,
                    x + panelWidth - PADDING,
                    rowY - 2,
                    withOpacity(COLOR_BORDER, contentOpacity)
            );
            // The colour compares the displayed balance with the summed need, and uses the
            // incomplete colour when server data is unavailable.
            gfx.text(
                    font,
                    Component.literal(trimToWidth(
                            font,
                            balanceText.getString(),
                            panelWidth - PADDING * 2
                    )),
                    x + PADDING,
                    rowY,
                    withOpacity((pinnedBalance != null && pinnedBalance >= pinnedNeeded) ? COLOR_COMPLETE : COLOR_INCOMPLETE,
                            contentOpacity),
                    true
            );
        }
    }

    /**
     * Balance requirements always use live completion, even when a rank owns them. Other rank
     * requirements use the rank-specific check, and prestige-level ones, which have a null rank,
     * use the live check.
     */
    private boolean isComplete(PinnedEntry entry) {
        if (
                "pfstats:balance".equals(entry.requirement().getValueKey())
        ) {
            return progressManager.isRequirementLiveComplete(
                    entry.requirement()
            );
        }

        if (entry.owningRank() != null) {
            return progressManager.isRequirementComplete(
                    entry.owningRank(),
                    entry.requirement()
            );
        }

        return progressManager.isRequirementLiveComplete(
                entry.requirement()
        );
    }

    /**
     * Keeps the configured pin order and drops ids that no longer resolve. Filtering applies only
     * when hiding completed entries, and a flashing entry survives it.
     */
    private List<PinnedEntry> getPinnedEntries() {
        List<PinnedEntry> allPinnedEntries = new ArrayList<>();

        for (String requirementId : rankConfig.getPinnedRequirementIds()) {
            PinnedEntry entry = findRequirement(requirementId);

            if (entry != null) {
                allPinnedEntries.add(entry);
            }
        }

        if (
                !rankConfig.getSettings()
                        .isHideCompletedPinnedRequirements()
        ) {
            return allPinnedEntries;
        }

        List<PinnedEntry> incompleteOrBlinkingEntries =
                new ArrayList<>();

        for (PinnedEntry entry : allPinnedEntries) {
            if (
                    !isComplete(entry) || isBlinking(entry)
            ) {
                incompleteOrBlinkingEntries.add(entry);
            }
        }

        return incompleteOrBlinkingEntries;
    }

    /**
     * Compares each resolved pin with its state on the previous frame. A pin seen complete on its
     * first observation (previous is null) gets no timestamp, so it does not flash.
     */
    private void updateCompletionAnimations() {
        long now = System.currentTimeMillis();

        for (String requirementId : rankConfig.getPinnedRequirementIds()) {
            PinnedEntry entry =
                    findRequirement(requirementId);

            if (entry == null) {
                continue;
            }

            boolean complete = isComplete(entry);
            Boolean previous =
                    previousCompletion.put(requirementId, complete);

            if (complete && Boolean.FALSE.equals(previous)) {
                completedAt.put(requirementId, now);
            } else if (!complete) {
                completedAt.remove(requirementId);
            }
        }
    }

    /**
     * Looks up by the requirement's own id. This equals the configured id, because findRequirement
     * matches on equals.
     */
    private boolean isBlinking(PinnedEntry entry) {
        Long time = completedAt.get(entry.requirement().getId());

        return time != null
                && System.currentTimeMillis() - time
                < COMPLETION_BLINK_MILLISECONDS;
    }

    private int getEntryColor(PinnedEntry entry) {
        if (!isBlinking(entry)) {
            return isComplete(entry)
                    ? COLOR_COMPLETE
                    : COLOR_INCOMPLETE;
        }

        // The colour alternates every 120 ms between the complete colour and white while the entry
        // is flashing.
        long phase =
                (System.currentTimeMillis() / 120L) % 2L;

        return phase == 0L ? COLOR_COMPLETE : 0xFFFFFFFF;
    }

    /**
     * Adds the required amounts of all pinned balance requirements. For example, pins of 5000 and
     * 3000 need 8000.
     */
    private BalanceStatus getPinnedBalanceStatus() {
        long needed = 0L;
        Long current = null;

        for (String requirementId : rankConfig.getPinnedRequirementIds()) {
            PinnedEntry entry =
                    findRequirement(requirementId);

            if (
                    entry == null
                            || !"pfstats:balance".equals(entry.requirement().getValueKey())
            ) {
                continue;
            }

            Requirement requirement =
                    entry.requirement();

            needed += requirement.getRequiredAmount();

            // The current balance is read once, from the first balance pin with server data. It
            // stays null if none has data.
            if (
                    current == null
                            && progressManager.isServerDataAvailable(
                            requirement
                    )
            ) {
                current = progressManager.getCurrentAmount(
                        requirement
                );
            }
        }

        return new BalanceStatus(
                current,
                needed,
                current != null && current >= needed
        );
    }

    /**
     * Searches prestiges in order. In each one, the prestige's own requirements are checked before
     * its ranks, and the first id match wins. A prestige-level match gets a null rank.
     */
    private PinnedEntry findRequirement(
            String requirementId
    ) {
        if (requirementId == null) {
            return null;
        }

        for (Prestige prestige : rankConfig.getPrestiges()) {
            for (Requirement requirement
                    : prestige.getRequirements()) {
                if (
                        requirementId.equals(
                                requirement.getId()
                        )
                ) {
                    return new PinnedEntry(
                            requirement,
                            null
                    );
                }
            }

            for (Rank rank : prestige.getRanks()) {
                for (Requirement requirement
                        : rank.getRequirements()) {
                    if (
                            requirementId.equals(
                                    requirement.getId()
                            )
                    ) {
                        return new PinnedEntry(
                                requirement,
                                rank
                        );
                    }
                }
            }
        }

        return null;
    }

    /**
     * Pairs a requirement with the rank that owns it. owningRank is null for a prestige-level
     * requirement.
     */
    private record PinnedEntry(
            Requirement requirement, Rank owningRank
    ) {
    }

    /**
     * Long.MIN_VALUE is mapped to MAX_VALUE because Math.abs would return it unchanged and
     * negative, which would drop it into the plain branch. Values of 1000 or more are scaled with
     * a suffix, and the sign is kept.
     */
    private String formatAmount(long amount) {
        long absoluteAmount =
                amount == Long.MIN_VALUE
                        ? Long.MAX_VALUE
                        : Math.abs(amount);

        if (absoluteAmount < 1_000L) {
            return Long.toString(amount);
        }

        if (absoluteAmount < 1_000_000L) {
            return formatScaledAmount(amount, 1_000L, "k");
        }

        if (absoluteAmount < 1_000_000_000L) {
            return formatScaledAmount(
                    amount,
                    1_000_000L,
                    "M"
            );
        }

        return formatScaledAmount(
                amount,
                1_000_000_000L,
                "B"
        );
    }

    /**
     * The division is exact, and trailing zeros are stripped. For example, 1500 / 1000 gives
     * "1.5k", 1000 gives "1k" and 1234567 gives "1.234567M".
     */
    private String formatScaledAmount(
            long amount,
            long divisor,
            String suffix
    ) {
        return BigDecimal.valueOf(amount)
                .divide(BigDecimal.valueOf(divisor))
                .stripTrailingZeros()
                .toPlainString()
                + suffix;
    }

    /**
     * The upper bound is raised to at least the minimum, so an inverted range returns the minimum.
     */
    private int clamp(
            int value,
            int minimum,
            int maximum
    ) {
        return Math.max(
                minimum,
                Math.min(
                        value,
                        Math.max(minimum, maximum)
                )
        );
    }

    /**
     * The percentage is turned into an alpha from 0 to 255 that replaces the colour's own alpha.
     * For example, 50 becomes round(127.5) = 128.
     */
    private int withOpacity(int color, int opacityPercent) {
        int alpha =
                (int) Math.round(
                        255D
                                * clamp(opacityPercent, 0, 100)
                                / 100D
                );

        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Drops one character at a time from the end until the text plus "..." fits. If even one
     * character does not fit, only "..." is returned, even when that is wider than the limit.
     */
    private String trimToWidth(
            Font font,
            String text,
            int maximumWidth
    ) {
        if (font.width(text) <= maximumWidth) {
            return text;
        }

        String suffix = "...";
        int end = text.length();

        while (
                end > 0
                        && font.width(
                        text.substring(0, end) + suffix
                ) > maximumWidth
        ) {
            end--;
        }

        return text.substring(0, end) + suffix;
    }

    /**
     * current is null when no pinned balance requirement has server data, and complete is then
     * false.
     */
    private record BalanceStatus(
            Long current,
            long needed,
            boolean complete
    ) {
    }
}
