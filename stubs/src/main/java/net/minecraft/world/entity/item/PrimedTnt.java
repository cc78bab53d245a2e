// Stand-in for Minecraft's PrimedTnt: counts its fuse down and explodes with strength 4.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * The owner passed to the positioning constructor is ignored here, while Minecraft records it as
 * the source.
 */
public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) { this(EntityType.TNT, level); setPos(x, y, z); }
    public void setFuse(int fuse) { this.fuse = fuse; }
    @Override public void tick() {
        super.tick();
        if (--fuse <= 0) { discard(); level().explode(this, getX(), getY(), getZ(), 4, false, Level.ExplosionInteraction.TNT); }
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("fuse", fuse); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { fuse = tag.getInt("fuse"); }
    @Override public String describe() { return super.describe() + " fuse " + fuse; }
}
