// Stand-in for Minecraft's Direction: only what the mod and the host call.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;
    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Direction getOpposite() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    /**
     * UP and DOWN return themselves here; Minecraft's getClockWise throws for them.
     */
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> this; }; }
    /** South is 0 degrees, west 90, north 180, east 270. */
    public float toYRot() { return switch (this) { case SOUTH -> 0; case WEST -> 90; case NORTH -> 180; case EAST -> 270; default -> 0; }; }
    public static Direction fromYRot(double yRot) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floorMod(Math.round(yRot / 90.0), 4)]; }
}
