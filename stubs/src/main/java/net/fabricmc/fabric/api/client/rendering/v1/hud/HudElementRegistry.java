// Stand-in for Fabric API's HudElementRegistry: HUD elements in drawing order, the vanilla ones as
// place-holders that draw nothing here, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    static {
        ELEMENTS.put(VanillaHudElements.HOTBAR, (graphics, deltaTracker) -> { });
        ELEMENTS.put(VanillaHudElements.CHAT, (graphics, deltaTracker) -> { });
    }

    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier beforeThis, Identifier identifier, HudElement element) {
        List<Map.Entry<Identifier, HudElement>> ordered = new ArrayList<>(ELEMENTS.entrySet());
        ELEMENTS.clear();
        for (Map.Entry<Identifier, HudElement> entry : ordered) {
            if (entry.getKey().equals(beforeThis)) {
                ELEMENTS.put(identifier, element);
            }
            ELEMENTS.put(entry.getKey(), entry.getValue());
        }
        if (!ELEMENTS.containsKey(identifier)) {
            throw new IllegalArgumentException("No HUD element " + beforeThis);
        }
    }

    /** Draws every element in order, as the game's HUD pass does. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS.values()) {
            element.extractRenderState(graphics, deltaTracker);
        }
    }

    public static List<Identifier> ids() {
        return List.copyOf(ELEMENTS.keySet());
    }
}
