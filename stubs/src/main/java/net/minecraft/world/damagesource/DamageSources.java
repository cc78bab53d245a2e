// Stand-in for Minecraft's DamageSources: only the sources the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null, null); }
    public DamageSource genericKill() { return new DamageSource("genericKill", null, null); }
    public DamageSource playerAttack(Entity player) { return new DamageSource("player", player, player); }
    public DamageSource explosion(Entity direct, Entity credited) { return new DamageSource("explosion", credited, direct); }
}
