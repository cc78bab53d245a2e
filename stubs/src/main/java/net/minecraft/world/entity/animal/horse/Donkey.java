// Stand-in for Minecraft's Donkey: a mob that may carry a chest.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Donkey extends Mob {
    private boolean chest;
    public Donkey(EntityType<? extends Donkey> type, Level level) { super(type, level); }
    public void setChest(boolean chest) { this.chest = chest; }
}
