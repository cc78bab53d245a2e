// Stand-in for Minecraft's Creeper: once ignited it explodes (strength 3) 30 ticks later.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * No charged doubling or effect cloud here; only ignite() starts the swell.
 */
public class Creeper extends Mob {
    private int swell = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public void ignite() { if (swell < 0) swell = 0; }
    @Override public void tick() {
        super.tick();
        if (swell >= 0 && ++swell >= 30 && isAlive()) {
            discard();
            level().explode(this, getX(), getY(), getZ(), 3, false, Level.ExplosionInteraction.MOB);
        }
    }
}
