// Stand-in for Blaze3D's Window: a fixed gui-scaled size of 480 x 270, for the stand-in host in stubs/.
package com.mojang.blaze3d.platform;

public final class Window {
    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
