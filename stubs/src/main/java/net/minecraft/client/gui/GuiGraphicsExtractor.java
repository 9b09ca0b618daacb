// Stand-in for Minecraft's GuiGraphicsExtractor: records the texts and fills that a frame draws,
// dropping what falls outside the scissor area, for the stand-in host in stubs/.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> texts = new ArrayList<>();
    private final List<String> fills = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (visible(x, y, font.width(text), font.lineHeight)) {
            texts.add(String.format("text \"%s\" at %d,%d %s", text.getString(), x, y, colour(color)));
        }
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (visible(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))) {
            fills.add(String.format("fill %d,%d %d,%d %s", x1, y1, x2, y2, colour(color)));
        }
    }

    public void outline(int x, int y, int width, int height, int color) {
        if (visible(x, y, width, height)) {
            fills.add(String.format("outline %d,%d %dx%d %s", x, y, width, height, colour(color)));
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void disableScissor() {
        scissors.pop();
    }

    /**
     * An element is recorded only when it lies wholly inside the area, and a nested area is
     * checked on its own. Minecraft instead clips drawing to the pixel and intersects nested
     * scissor areas.
     */
    private boolean visible(int x, int y, int width, int height) {
        int[] area = scissors.peek();
        return area == null || (x < area[2] && x + width > area[0] && y >= area[1] && y + height <= area[3]);
    }

    private static String colour(int argb) {
        return String.format("#%08X", argb);
    }

    public List<String> getTexts() {
        return List.copyOf(texts);
    }

    public List<String> getFills() {
        return List.copyOf(fills);
    }
}
