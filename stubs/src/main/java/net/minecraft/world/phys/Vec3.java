// Stand-in for Minecraft's Vec3: only what the mod and the host call.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * toString gives three two-decimal numbers split by spaces, such as 0.50 64.00 -3.25, unlike
 * Minecraft's full-precision (x, y, z) form.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + .5, p.getY() + .5, p.getZ() + .5); }
    public static Vec3 atBottomCenterOf(BlockPos p) { return new Vec3(p.getX() + .5, p.getY(), p.getZ() + .5); }
    public Vec3 add(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public Vec3 normalize() { double l = Math.sqrt(lengthSqr()); return l < 1e-4 ? ZERO : scale(1 / l); }
    public double distanceToSqr(Vec3 o) { return subtract(o).lengthSqr(); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    @Override public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
}
