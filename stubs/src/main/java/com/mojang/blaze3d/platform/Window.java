// Stand-in for Minecraft's Window: a fixed 427 x 240 gui-scaled window.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
