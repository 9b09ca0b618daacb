/*
 * Shows one of two translated text pages, chosen by Page, with a single Done button that reopens
 * the parent screen given at construction. The page text comes from the page key plus ".text". It
 * is split into paragraphs at newlines, and each paragraph is word-wrapped to the screen width
 * less the configured margin on both sides, then drawn line by line from y 32.
 */
package net.soldelio.pfrankups.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.RankConfig;

/**
 * Help and What's New pages; Done returns to the screen they were opened from.
 */
public final class PfRankupsHelpScreen extends Screen {
    private static final int TEXT_TOP = 32;
    private static final int LINE_HEIGHT = 11;
    private static final int COLOR_TITLE = 0xFFFFD86B;
    private static final int COLOR_TEXT = 0xFFDDDDDD;

    private final RankConfig rankConfig;
    private final Screen parent;
    private final Page page;

    public enum Page {
        HELP("screen.pfrankups.help"),
        WHATS_NEW("screen.pfrankups.whats_new");

        private final String translationKey;

        Page(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    public PfRankupsHelpScreen(RankConfig rankConfig, Screen parent, Page page) {
        // The title key is the page key plus ".title", for example screen.pfrankups.help.title for
        // HELP.
        super(Component.translatable(page.translationKey + ".title"));
        this.rankConfig = rankConfig;
        this.parent = parent;
        this.page = page;
    }

    @Override
    protected void init() {
        ScreenSize screenSize = rankConfig.getScreenSize();
        // Uses the configured button width but shrinks it to fit between the margins. A 200-wide
        // button on a 180-wide screen with a margin of 10 becomes 160.
        int buttonWidth = Math.min(screenSize.getButtonWidth(), this.width - screenSize.getMargin() * 2);

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.help.done"),
                        b -> onClose()
                )
                .bounds(
                        (this.width - buttonWidth) / 2,
                        this.height - screenSize.getButtonHeight() - 10,
                        buttonWidth,
                        screenSize.getButtonHeight()
                )
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);

        gfx.centeredText(this.font, this.title, this.width / 2, 12, COLOR_TITLE);

        int margin = rankConfig.getScreenSize().getMargin();
        int y = TEXT_TOP;
        // The text is resolved and wrapped again on every frame; nothing is cached.
        String text = Component.translatable(page.translationKey + ".text").getString();

        for (String paragraph : text.split("\n")) {
            for (String line : wrap(paragraph, this.width - margin * 2)) {
                gfx.text(this.font, Component.literal(line), margin, y, COLOR_TEXT, true);
                y += LINE_HEIGHT;
            }
            // Adds a 4-pixel gap after each paragraph. An empty paragraph, from two newlines in a
            // row, still draws one empty line and then the gap.
            y += 4;
        }
    }

    private List<String> wrap(String text, int maximumWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();

        for (String word : text.trim().split("\\s+")) {
            // A word starts a new line only when the current line already holds something, so a
            // single word wider than the limit stays unbroken on a line of its own.
            if (!currentLine.isEmpty() && this.font.width(currentLine + " " + word) > maximumWidth) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder();
            }
            currentLine.append(currentLine.isEmpty() ? "" : " ").append(word);
        }

        // The last line is always added, so every paragraph gives at least one line.
        lines.add(currentLine.toString());
        return lines;
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            MinecraftScreenCompat.setScreen(minecraft, parent);
        }
    }
}
