// Stand-in for Minecraft's LightningBolt: it goes after 20 ticks; a visual-only bolt harms and burns nothing.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Hits deal generic damage, not lightning damage as in Minecraft, and start no fire.
 */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    @Override public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly)
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3)))
                e.hurt(level().damageSources().generic(), 5);
        if (tickCount >= 20) discard();
    }
    @Override public String describe() { return super.describe() + (visualOnly ? " visual only" : ""); }
}
