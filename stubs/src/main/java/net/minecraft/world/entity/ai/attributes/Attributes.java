// Stand-in for Minecraft's Attributes: only the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Holder.Reference<>(null, new Attribute("max_health"));
    public static final Holder<Attribute> MOVEMENT_SPEED = new Holder.Reference<>(null, new Attribute("movement_speed"));
    private Attributes() {}
}
