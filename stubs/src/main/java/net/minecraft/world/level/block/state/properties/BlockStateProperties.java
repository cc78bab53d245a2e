// Stand-in for Minecraft's BlockStateProperties: only the properties the mod sets.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<AttachFace> ATTACH_FACE = new EnumProperty<>("face", AttachFace.class, AttachFace.WALL);
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing", Direction.class, Direction.NORTH);
    private BlockStateProperties() {}
}
