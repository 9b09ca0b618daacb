/*
 * Builds a column of buttons that each cycle or toggle one field of the shared SettingsData. Every
 * click changes the value, saves the whole config to disk and rebuilds the button's label from the
 * new value. Two more buttons open the pinned HUD layout editor and close the screen. Closing,
 * through Done or onClose, always opens a new PfRankupScreen instead of going back to a stored
 * parent.
 */
package net.soldelio.pfrankups.ui;

import java.io.IOException;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.RankConfigLoader;
import net.soldelio.pfrankups.config.SettingsData;
import net.soldelio.pfrankups.progress.ProgressManager;

/**
 * Settings: screen size, What's New on update, hiding completed pins, the pinned HUD's opacities and layout.
 */
public final class PfRankupSettingsScreen extends Screen {
    private static final int BUTTON_WIDTH = 220;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_SPACING = 24;
    private static final int OPACITY_STEP = 10;

    private final RankConfig rankConfig;
    private final ProgressManager progressManager;

    public PfRankupSettingsScreen(RankConfig rankConfig, ProgressManager progressManager) {
        super(Component.translatable("screen.pfrankups.settings.title"));
        this.rankConfig = rankConfig;
        this.progressManager = progressManager;
    }

    @Override
    protected void init() {
        SettingsData settings = rankConfig.getSettings();
        // The column is centred horizontally. Rows start 32 pixels down, below the title drawn at
        // y 12, and each row is ROW_SPACING below the last, which is 4 pixels more than a button's
        // height.
        int x = (this.width - BUTTON_WIDTH) / 2;
        int y = 32;

        addSettingButton(x, y, this::createScreenSizeText, () -> {
            ScreenSize[] sizes = ScreenSize.values();
            // Cycles through the enum in declared order, and the modulo wraps the last constant
            // back to the first.
            settings.setScreenSize(sizes[(settings.getScreenSize().ordinal() + 1) % sizes.length]);
        });
        // The y += ROW_SPACING in the argument both moves to the next row and passes the new
        // value, so the rows land at 32, 56, 80, 104 and 128, and the layout button at 152.
        addSettingButton(x, y += ROW_SPACING, () -> createToggleText(
                "screen.pfrankups.settings.whats_new_on_update",
                settings.isShowWhatsNewOnUpdate()
        ), () -> settings.setShowWhatsNewOnUpdate(!settings.isShowWhatsNewOnUpdate()));
        addSettingButton(x, y += ROW_SPACING, () -> createToggleText(
                "screen.pfrankups.settings.hide_completed_pins",
                settings.isHideCompletedPinnedRequirements()
        ), () -> settings.setHideCompletedPinnedRequirements(!settings.isHideCompletedPinnedRequirements()));
        addSettingButton(x, y += ROW_SPACING, () -> Component.translatable(
                "screen.pfrankups.settings.hud_background_opacity",
                settings.getPinnedHudBackgroundOpacity()
        ), () -> settings.setPinnedHudBackgroundOpacity(nextOpacity(settings.getPinnedHudBackgroundOpacity())));
        addSettingButton(x, y += ROW_SPACING, () -> Component.translatable(
                "screen.pfrankups.settings.hud_content_opacity",
                settings.getPinnedHudContentOpacity()
        ), () -> settings.setPinnedHudContentOpacity(nextOpacity(settings.getPinnedHudContentOpacity())));

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.settings.hud_layout"),
                        b -> MinecraftScreenCompat.setScreen(
                                minecraft,
                                new PinnedHudEditorScreen(rankConfig, progressManager)
                        )
                )
                .bounds(x, y += ROW_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.settings.done"),
                        b -> onClose()
                )
                .bounds(x, this.height - 28, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    /**
     * Takes a supplier rather than a fixed text so that the label can be rebuilt. The order
     * change, then save, then relabel makes the label show the value just stored.
     */
    private void addSettingButton(int x, int y, TextSupplier text, Runnable change) {
        addRenderableWidget(Button.builder(text.get(), b -> {
                    change.run();
                    saveSettings();
                    b.setMessage(text.get());
                })
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    private Component createScreenSizeText() {
        return Component.translatable(
                "screen.pfrankups.settings.screen_size",
                Component.translatable("screen.pfrankups.settings.screen_size."
                        + rankConfig.getScreenSize().name().toLowerCase(Locale.ROOT))
        );
    }

    private Component createToggleText(String key, boolean value) {
        return Component.translatable(
                key,
                Component.translatable(value ? "screen.pfrankups.settings.on" : "screen.pfrankups.settings.off")
        );
    }

    // Steps through 10, 20, ... 100 and back to 10, the range SettingsData keeps.
    private int nextOpacity(int opacity) {
        // A value off the step goes up to the cap first: 95 gives 100, and 100 or more wraps to
        // 10. A value such as 5 becomes 15.
        return opacity >= 100 ? OPACITY_STEP : Math.min(100, opacity + OPACITY_STEP);
    }

    private void saveSettings() {
        try {
            RankConfigLoader.save(rankConfig);
        } catch (IOException exception) {
            System.err.println("PfRankups could not save its settings.");
            exception.printStackTrace();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);
        gfx.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Builds a new main screen each time instead of returning to a saved parent. Without a
            // Minecraft instance, closing does nothing.
            MinecraftScreenCompat.setScreen(minecraft, new PfRankupScreen(rankConfig, progressManager));
        }
    }

    @FunctionalInterface
    private interface TextSupplier {
        Component get();
    }
}
