// Stand-in for Minecraft's GuiGraphics: prints each fill and string with the pose applied.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.PrintStream;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PrintStream out;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public PoseStack pose() {
        return pose;
    }

    private String at(int x, int y) {
        float[] p = pose.current();
        return Math.round(p[0] + x * p[2]) + "," + Math.round(p[1] + y * p[3]);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Corners print as given; Minecraft's fill swaps them into order.
        out.printf("fill %s %s #%08X%n", at(x1, y1), at(x2, y2), color);
    }

    /**
     * Returns nothing here; Minecraft's drawString returns an int.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        float s = pose.current()[2];
        String scale = s == 1 ? "" : " scale " + (s == (int) s ? String.valueOf((int) s) : String.valueOf(s));
        out.printf("text %s #%08X \"%s\"%s%s%n", at(x, y), color, text, scale, shadow ? " shadow" : "");
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawString(font, text.text(), x, y, color, shadow);
    }
}
