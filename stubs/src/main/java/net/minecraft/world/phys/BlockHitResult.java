// Stand-in for Minecraft's BlockHitResult: the clicked block, face and point.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }
}
