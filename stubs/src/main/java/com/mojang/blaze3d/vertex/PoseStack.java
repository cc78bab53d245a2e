// Stand-in for Minecraft's PoseStack: a 2D translate-and-scale stack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {0, 0, 1, 1});
    }

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        float[] p = stack.peek();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    public void scale(float x, float y, float z) {
        float[] p = stack.peek();
        p[2] *= x;
        p[3] *= y;
    }

    /** Host: the current pose as {translateX, translateY, scaleX, scaleY}. */
    public float[] current() {
        return stack.peek();
    }
}
