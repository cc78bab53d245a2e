// Stand-in for Minecraft's Chicken: a mob with no AI.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Chicken extends Mob {
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); }
}
