// Stand-in for Minecraft's WorldBorder: it lies 1024 blocks from 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * The size is fixed here, while Minecraft's border can be resized and moved.
 */
public final class WorldBorder {
    public static final int SIZE = 1024;
    public boolean isWithinBounds(BlockPos pos) { return Math.abs(pos.getX() + .5) < SIZE && Math.abs(pos.getZ() + .5) < SIZE; }
    public boolean isWithinBounds(AABB box) { return box.minX > -SIZE && box.maxX < SIZE && box.minZ > -SIZE && box.maxZ < SIZE; }
}
