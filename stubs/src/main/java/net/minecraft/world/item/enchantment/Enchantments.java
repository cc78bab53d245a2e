// Stand-in for Minecraft's Enchantments: the keys the mod names, each registered with an Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider"), EFFICIENCY = key("efficiency"), FORTUNE = key("fortune"), LURE = key("lure");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection"), SHARPNESS = key("sharpness"), UNBREAKING = key("unbreaking");

    private Enchantments() {}
    private static ResourceKey<Enchantment> key(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Registers at class load, while real Minecraft loads enchantments from data packs.
        BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment());
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
