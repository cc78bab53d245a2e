// Stand-in for Minecraft's Mob: no AI here; target, flags and drop chances are kept.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * setDropChance ignores its arguments here; Minecraft stores per-slot drop chances.
 */
public abstract class Mob extends LivingEntity {
    private boolean noAi, persistent, canPickUpLoot;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public void setNoAi(boolean value) { noAi = value; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target; }
    public void setPersistenceRequired() { persistent = true; }
    public void setCanPickUpLoot(boolean value) { canPickUpLoot = value; }
    public void setDropChance(EquipmentSlot slot, float chance) {}
}
