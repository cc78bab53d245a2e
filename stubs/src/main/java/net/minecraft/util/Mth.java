// Stand-in for Minecraft's Mth: only what the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static float wrapDegrees(float degrees) { float f = degrees % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
}
