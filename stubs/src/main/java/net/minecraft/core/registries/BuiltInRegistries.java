// Stand-in for Minecraft's built-in registries: only the registries the mod names.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();
    public static final Registry<Block> BLOCK = add(Registries.BLOCK);
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final Registry<Enchantment> ENCHANTMENT = add(Registries.ENCHANTMENT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
    public static final Registry<MapCodec<? extends Block>> BLOCK_TYPE = add(Registries.BLOCK_TYPE);

    private BuiltInRegistries() {}
    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) { Registry<T> r = new Registry<>(key); ALL.put(key.location(), r); return r; }
    /**
     * Only seven registries exist here, so this gives null for every other registry Minecraft
     * provides.
     */
    public static Registry<?> byKey(ResourceLocation id) { return ALL.get(id); }
}
