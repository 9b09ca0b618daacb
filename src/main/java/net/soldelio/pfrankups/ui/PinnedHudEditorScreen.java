/*
 * Provides an editor for the pinned HUD's position and size. It starts from the saved settings and
 * keeps a working rectangle in its own fields. Pressing the left button on the corner handle
 * starts a resize, and pressing it elsewhere on the panel starts a move. Drag events then update
 * the rectangle within screen bounds until the button is released. Only the Save button copies the
 * rectangle back into the settings and writes the config. Save, Cancel and closing the screen all
 * go to a new settings screen built from the same config and progress manager.
 */
package net.soldelio.pfrankups.ui;

import java.io.IOException;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.RankConfigLoader;
import net.soldelio.pfrankups.progress.ProgressManager;

/**
 * Pinned HUD layout editor: drag the panel to move it, drag the corner handle to resize it.
 */
public final class PinnedHudEditorScreen extends Screen {
    /**
     * Lower bounds used both when loading the saved size in init and while resizing. If the screen
     * is smaller than these, clamp still returns the minimum.
     */
    public static final int MIN_WIDTH = 140;
    public static final int MIN_HEIGHT = 55;
    private static final int HANDLE_SIZE = 10;
    private static final int COLOR_BACKGROUND = 0xB0202020;
    private static final int COLOR_BORDER = 0xCCAAAAAA;
    private static final int COLOR_TITLE = 0xFFFFD86B;

    private final RankConfig rankConfig;
    private final ProgressManager progressManager;
    /**
     * Working copy of the layout. It reaches the settings only in saveAndReturn, so Cancel or
     * closing the screen drops any edits.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * init can run more than once for the same screen instance, for example when it is rebuilt
     * after a window resize. This flag makes the saved values load only the first time, so edits
     * in progress are kept.
     */
    private boolean initializedBounds;
    private boolean moving;
    private boolean resizing;
    /**
     * Cursor position relative to the panel's top-left corner at the moment of the press.
     * Subtracting it during a drag keeps the panel from jumping so that its corner sits under the
     * cursor.
     */
    private double grabOffsetX;
    private double grabOffsetY;

    public PinnedHudEditorScreen(RankConfig rankConfig, ProgressManager progressManager) {
        super(Component.translatable("screen.pfrankups.hud_editor.title"));
        this.rankConfig = rankConfig;
        this.progressManager = progressManager;
    }

    @Override
    protected void init() {
        if (!initializedBounds) {
            // Width is clamped to the screen width first, because the x bound below depends on it.
            panelWidth = clamp(
                    rankConfig.getSettings().getPinnedHudWidth(),
                    MIN_WIDTH,
                    this.width
            );
            // The bottom 48 rows are reserved for the button row, which is placed at height - 28.
            panelHeight = clamp(
                    rankConfig.getSettings().getPinnedHudHeight(),
                    MIN_HEIGHT,
                    this.height - 48
            );
            panelX = clamp(
                    rankConfig.getSettings().getPinnedHudX(),
                    0,
                    this.width - panelWidth
            );
            // The top bound of 32 keeps the panel below the title at y 8 and the instructions at y
            // 20. The bottom bound keeps the whole panel above the button area.
            panelY = clamp(
                    rankConfig.getSettings().getPinnedHudY(),
                    32,
                    this.height - 48 - panelHeight
            );
            initializedBounds = true;
        }

        // The three 100-wide buttons are centred with 4-pixel gaps. Their offsets from the centre
        // are -154 to -54, -50 to 50, and 54 to 154.
        int buttonY = this.height - 28;
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.hud_editor.save"),
                        b -> saveAndReturn()
                )
                .bounds(this.width / 2 - 154, buttonY, 100, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.hud_editor.reset"),
                        b -> resetBounds()
                )
                .bounds(this.width / 2 - 50, buttonY, 100, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.pfrankups.hud_editor.cancel"),
                        b -> returnToSettings()
                )
                .bounds(this.width / 2 + 54, buttonY, 100, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);

        gfx.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
        gfx.centeredText(
                this.font,
                Component.translatable("screen.pfrankups.hud_editor.instructions"),
                this.width / 2,
                20,
                0xFFAAAAAA
        );

        // The preview is drawn from the working rectangle. The resize handle is filled last, so it
        // sits on top of the panel.
        gfx.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, COLOR_BACKGROUND);
        gfx.outline(panelX, panelY, panelWidth, panelHeight, COLOR_BORDER);
        gfx.text(
                this.font,
                Component.translatable("hud.pfrankups.pinned_requirements"),
                panelX + 5,
                panelY + 5,
                COLOR_TITLE,
                true
        );
        gfx.text(
                this.font,
                Component.translatable("screen.pfrankups.hud_editor.preview"),
                panelX + 5,
                panelY + 18,
                0xFFAAAAAA,
                true
        );
        gfx.fill(
                panelX + panelWidth - HANDLE_SIZE,
                panelY + panelHeight - HANDLE_SIZE,
                panelX + panelWidth,
                panelY + panelHeight,
                COLOR_TITLE
        );
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The handle is tested before the body because the handle lies inside the panel's
        // rectangle. Testing the body first would turn every handle press into a move.
        if (event.button() == 0 && inside(
                event.x(),
                event.y(),
                panelX + panelWidth - HANDLE_SIZE,
                panelY + panelHeight - HANDLE_SIZE,
                HANDLE_SIZE,
                HANDLE_SIZE
        )) {
            resizing = true;
            return true;
        }
        if (event.button() == 0 && inside(
                event.x(),
                event.y(),
                panelX,
                panelY,
                panelWidth,
                panelHeight
        )) {
            moving = true;
            grabOffsetX = event.x() - panelX;
            grabOffsetY = event.y() - panelY;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(
            MouseButtonEvent event,
            double dragX,
            double dragY
    ) {
        // The top-left corner stays fixed while resizing, and the size comes from the cursor's
        // offset from it. For example, with panelX 20, a cursor at x 200 gives width 180, while a
        // cursor at x 100 gives 80, which is raised to 140.
        if (event.button() == 0 && resizing) {
            panelWidth = clamp(
                    (int) event.x() - panelX,
                    MIN_WIDTH,
                    this.width - panelX
            );
            panelHeight = clamp(
                    (int) event.y() - panelY,
                    MIN_HEIGHT,
                    this.height - 48 - panelY
            );
            return true;
        }
        if (event.button() == 0 && moving) {
            // Moving uses the same bounds as init, so the panel cannot cover the header text or
            // the buttons.
            panelX = clamp(
                    (int) (event.x() - grabOffsetX),
                    0,
                    this.width - panelWidth
            );
            panelY = clamp(
                    (int) (event.y() - grabOffsetY),
                    32,
                    this.height - 48 - panelHeight
            );
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Both flags are cleared whatever button is released, and the event is consumed only if a
        // drag was active.
        if (moving || resizing) {
            moving = false;
            resizing = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    private void resetBounds() {
        // Reset changes only the working rectangle. It is not saved unless Save is pressed
        // afterwards. The height keeps 80 rows free, and both sizes shrink on a small screen.
        panelX = 8;
        panelY = 32;
        panelWidth = Math.min(260, this.width);
        panelHeight = Math.min(140, this.height - 80);
    }

    private void saveAndReturn() {
        // The settings are updated before the write. If saving throws, the error is printed, the
        // in-memory settings keep the new layout, and the screen still returns.
        rankConfig.getSettings().setPinnedHudX(panelX);
        rankConfig.getSettings().setPinnedHudY(panelY);
        rankConfig.getSettings().setPinnedHudWidth(panelWidth);
        rankConfig.getSettings().setPinnedHudHeight(panelHeight);
        try {
            RankConfigLoader.save(rankConfig);
        } catch (IOException exception) {
            System.err.println("PfRankups could not save the pinned HUD layout.");
            exception.printStackTrace();
        }
        returnToSettings();
    }

    /**
     * Does nothing when minecraft is null. Otherwise it replaces this screen with a newly built
     * settings screen.
     */
    private void returnToSettings() {
        if (minecraft != null) {
            MinecraftScreenCompat.setScreen(minecraft,
                    new PfRankupSettingsScreen(
                            rankConfig,
                            progressManager
                    )
            );
        }
    }

    /**
     * Uses a half-open test, so the right and bottom edges fall outside. A press at x + width does
     * not count.
     */
    private boolean inside(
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
     * The upper bound is first raised to at least the minimum, so an inverted range returns the
     * minimum. For example, clamp(300, 140, 100) returns 140.
     */
    private int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(value, Math.max(minimum, maximum)));
    }

    @Override
    public void onClose() {
        returnToSettings();
    }
}
