// Stand-in for Minecraft's MobEffects: the effects that the mod or its data name.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", MobEffectCategory.BENEFICIAL);

    private MobEffects() {}
    private static Holder<MobEffect> reg(String name, MobEffectCategory category) {
        // Every effect gets colour 0 here, while Minecraft gives each effect its own colour.
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.withDefaultNamespace(name), new MobEffect(category, 0) {}));
    }
}
