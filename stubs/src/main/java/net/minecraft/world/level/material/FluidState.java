// Stand-in for Minecraft's FluidState: water or nothing.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * createLegacyBlock gives the plain water default state and carries no fluid level, unlike
 * Minecraft.
 */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false), WATER = new FluidState(true);
    private final boolean water;
    private FluidState(boolean water) { this.water = water; }
    public boolean isEmpty() { return !water; }
    public BlockState createLegacyBlock() { return (water ? Blocks.WATER : Blocks.AIR).defaultBlockState(); }
}
