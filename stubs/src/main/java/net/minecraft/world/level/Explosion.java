// Stand-in for Minecraft's Explosion: where it is, how strong, what exploded, and the blocks it will remove.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public record Explosion(Level level, Entity source, double x, double y, double z, float radius, List<BlockPos> toBlow) {
    public Entity getDirectSourceEntity() { return source; }
    public List<BlockPos> getToBlow() { return toBlow; }
}
