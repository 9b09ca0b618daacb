// Stand-in for Minecraft's MutableComponent: literal or translated text with an optional colour,
// for the stand-in host in stubs/.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private Integer color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        if (formatting.getColor() != null) {
            color = formatting.getColor();
        }
        return this;
    }

    /** The colour that the style sets, or null. */
    public Integer getColor() {
        return color;
    }

    @Override
    public String getString() {
        return literal != null ? literal : Language.getInstance().format(key, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
