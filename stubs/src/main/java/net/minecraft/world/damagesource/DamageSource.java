// Stand-in for Minecraft's DamageSource: its kind and the entity to credit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity entity, Entity directEntity) {
    public Entity getEntity() { return entity; }
    public boolean isKill() { return type.equals("genericKill"); }
}
