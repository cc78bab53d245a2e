// Stand-in for Minecraft's FishingHook: a bobber where the cast landed; after 40 ticks in water something bites.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Bites here come after exactly 40 ticks in water; Minecraft uses a random wait.
 */
public class FishingHook extends Entity {
    private final Player owner;
    private int inWater;

    public FishingHook(Player owner, Level level, double x, double y, double z) { super(EntityType.FISHING_BOBBER, level); this.owner = owner; setPos(x, y, z); owner.fishing = this; }
    public Player getPlayerOwner() { return owner; }
    public boolean hasBite() { return inWater >= 40; }
    @Override public void tick() { super.tick(); inWater = isInWater() ? inWater + 1 : 0; }
    @Override public void discard() { super.discard(); if (owner.fishing == this) owner.fishing = null; }
}
