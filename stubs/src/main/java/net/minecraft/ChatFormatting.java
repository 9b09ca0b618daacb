// Stand-in for Minecraft's ChatFormatting colours, for the stand-in host in stubs/.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF),
    GRAY(0xAAAAAA),
    GREEN(0x55FF55),
    /**
     * Only five colours exist here, while the game's ChatFormatting has all sixteen and style
     * codes.
     */
    YELLOW(0xFFFF55),
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
