/*
 * Keeps a fixed on-screen rectangle whose content may be taller than it, and tracks a vertical
 * scroll offset that every setter clamps to between zero and the content height minus the panel
 * height. Callers report the content height, then draw each element at contentToScreenY of its
 * content-local Y inside the scissor opened by beginClipping and closed by endClipping, and call
 * draw for the border and scrollbar. Wheel input goes through scroll. A left-button press on the
 * scrollbar strip starts a drag that mouseDragged follows and mouseReleased ends. Thumb size and
 * position are recomputed from the current offset on each call rather than stored.
 */
package net.soldelio.pfrankups.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ScrollPanel {
    private static final int BORDER_COLOR = 0xFF555555;
    private static final int SCROLLBAR_TRACK_COLOR = 0x66000000;
    private static final int SCROLLBAR_THUMB_COLOR = 0xFFAAAAAA;

    private static final int SCROLLBAR_WIDTH = 6;
    private static final int INNER_PADDING = 4;

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Never below zero; together with height it sets the maximum scroll.
     */
    private int contentHeight;
    /**
     * Pixels the content is shifted upward; stays within 0 to getMaxScroll because every change
     * goes through clampScrollOffset.
     */
    private int scrollOffset;

    /**
     * Set only by a left click on the scrollbar strip and cleared by a left release; mouseDragged
     * ignores motion while it is false.
     */
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top edge to the grab point, so the thumb keeps its place under the
     * cursor during a drag.
     */
    private double scrollbarDragOffset;

    public ScrollPanel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.contentHeight = 0;
        this.scrollOffset = 0;
        this.draggingScrollbar = false;
        this.scrollbarDragOffset = 0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Leaves padding on both sides, plus the scrollbar and its 2-pixel gap from the right edge;
     * for width 200 this gives 200 - 8 - 6 - 2 = 184.
     */
    public int getContentWidth() {
        return width
            - INNER_PADDING * 2
            - SCROLLBAR_WIDTH
            - 2;
    }

    public int getContentX() {
        return x + INNER_PADDING;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        clampScrollOffset();
    }

    /**
     * Zero whenever the content fits, which turns off wheel scrolling, track clicks and scrollbar
     * drawing; content 400 tall in a 100-tall panel gives 300.
     */
    public int getMaxScroll() {
        return Math.max(0, contentHeight - height);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = Math.max(0, contentHeight);
        clampScrollOffset();
    }

    public boolean isMouseInside(double mouseX, double mouseY) {
        return mouseX >= x
            && mouseX < x + width
            && mouseY >= y
            && mouseY < y + height;
    }

    /**
     * Positive amounts lower the offset, moving toward the top; returns true only when the offset
     * actually changed, so a wheel event at either end reports false.
     */
    public boolean scroll(double verticalAmount, int scrollStep) {
        if (getMaxScroll() == 0) {
            return false;
        }

        int oldOffset = scrollOffset;

        /*
         * Scroll values can be fractional. Round the scaled amount to the
         * nearest whole pixel.
         */
        scrollOffset -= (int) Math.round(verticalAmount * scrollStep);
        // With step 10, an amount of 1.0 moves 10 pixels up and 0.25 rounds 2.5 to 3; the clamp
        // then stops the offset at either end.
        clampScrollOffset();

        return oldOffset != scrollOffset;
    }

    /**
     * Converts a content-local Y coordinate into the current on-screen Y
     * coordinate after scrolling.
     */
    public int contentToScreenY(int contentY) {
        return y + contentY - scrollOffset;
    }

    /**
     * True only when both the element's top and bottom edges lie within the panel; a partly
     * clipped element returns false.
     */
    public boolean isFullyVisible(int contentY, int elementHeight) {
        int screenY = contentToScreenY(contentY);
        return screenY >= y
            && screenY + elementHeight <= y + height;
    }

    /**
     * Only the left button on the scrollbar strip counts. A click on the thumb keeps the grab
     * point, while a click elsewhere on the track centres the thumb on the cursor and jumps there
     * before dragging starts. Returns true when the click was consumed.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || getMaxScroll() == 0) {
            return false;
        }

        if (!isMouseInside(mouseX, mouseY)) {
            return false;
        }

        int trackX = getTrackX();

        if (mouseX < trackX || mouseX >= trackX + SCROLLBAR_WIDTH) {
            return false;
        }

        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();

        if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
            scrollbarDragOffset = mouseY - thumbY;
        } else {
            scrollbarDragOffset = thumbHeight / 2.0;
            updateScrollFromThumbPosition(mouseY - scrollbarDragOffset);
        }

        draggingScrollbar = true;
        return true;
    }

    public boolean mouseDragged(
        double mouseX,
        double mouseY,
        int button,
        double dragX,
        double dragY
    ) {
        if (!draggingScrollbar || button != 0) {
            return false;
        }

        // Works from the absolute mouse Y rather than dragX or dragY, so the thumb follows the
        // cursor without accumulating rounding drift.
        updateScrollFromThumbPosition(mouseY - scrollbarDragOffset);
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }

        return false;
    }

    private int getTrackX() {
        return x + width - SCROLLBAR_WIDTH - 2;
    }

    private int getTrackY() {
        return y + 2;
    }

    private int getTrackHeight() {
        return height - 4;
    }

    /**
     * Thumb length follows the visible fraction, is at least 16 pixels and never exceeds the
     * track; height 100 and content 400 give a 96-pixel track and round(0.25 * 96) = 24.
     */
    private int getThumbHeight() {
        int trackHeight = getTrackHeight();
        int thumbHeight = Math.max(
            16,
            (int) Math.round((double) height / contentHeight * trackHeight)
        );

        return Math.min(thumbHeight, trackHeight);
    }

    private int getThumbY() {
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        int movableDistance = trackHeight - thumbHeight;

        if (movableDistance <= 0 || getMaxScroll() == 0) {
            return trackY;
        }

        // Maps the offset's fraction of max scroll onto the thumb's travel; with track 96 and
        // thumb 24 the travel is 72, so offset 150 of 300 puts the thumb 36 pixels below the track
        // top.
        return trackY + (int) Math.round(
            (double) scrollOffset / getMaxScroll() * movableDistance
        );
    }

    /**
     * Inverse of getThumbY: the thumb top is clamped to the track, and its fraction of the travel
     * is scaled to max scroll, so 36 of 72 pixels with max scroll 300 gives offset 150.
     */
    private void updateScrollFromThumbPosition(double requestedThumbY) {
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        int movableDistance = trackHeight - thumbHeight;

        // When the thumb fills the track there is no travel to map from, so the offset resets to
        // the top and the division below is never reached.
        if (movableDistance <= 0) {
            scrollOffset = 0;
            return;
        }

        double clampedThumbY = Math.max(
            trackY,
            Math.min(requestedThumbY, trackY + movableDistance)
        );

        double thumbProgress = (clampedThumbY - trackY) / movableDistance;
        scrollOffset = (int) Math.round(thumbProgress * getMaxScroll());

        clampScrollOffset();
    }

    /**
     * Called after every change to the offset or the content height, so shrinking content pulls
     * the offset back inside the new range.
     */
    private void clampScrollOffset() {
        scrollOffset = Math.max(0, Math.min(scrollOffset, getMaxScroll()));
    }

    /**
     * enableScissor takes corner coordinates rather than width and height; content drawn between
     * this call and endClipping is cut to the panel.
     */
    public void beginClipping(GuiGraphicsExtractor graphics) {
        graphics.enableScissor(x, y, x + width, y + height);
    }

    public void endClipping(GuiGraphicsExtractor graphics) {
        graphics.disableScissor();
    }

    /**
     * The border is always drawn; the track and thumb appear only when content overflows, and the
     * thumb is filled after the track so it sits on top.
     */
    public void draw(GuiGraphicsExtractor graphics) {
        graphics.outline(x, y, width, height, BORDER_COLOR);

        if (getMaxScroll() == 0) {
            return;
        }

        int trackX = getTrackX();
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();

        graphics.fill(
            trackX,
            trackY,
            trackX + SCROLLBAR_WIDTH,
            trackY + trackHeight,
            SCROLLBAR_TRACK_COLOR
        );

        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();

        graphics.fill(
            trackX,
            thumbY,
            trackX + SCROLLBAR_WIDTH,
            thumbY + thumbHeight,
            SCROLLBAR_THUMB_COLOR
        );
    }
}
