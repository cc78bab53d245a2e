// Stand-in for Minecraft's MobEffect: category, colour and display name.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

/**
 * Keeps the colour with no getter, unlike Minecraft's getColor.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory getCategory() { return category; }
    public Component getDisplayName() { var id = BuiltInRegistries.MOB_EFFECT.getKey(this); return Component.translatable("effect." + id.getNamespace() + "." + id.getPath()); }
}
