// Stand-in for NeoForge's DeferredItem.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * No toStack() here, unlike NeoForge's DeferredItem.
 */
public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> implements ItemLike {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }
    @Override public Item asItem() { return get(); }
    static <I extends Item> DeferredItem<I> createItem(net.minecraft.resources.ResourceLocation id) { return new DeferredItem<>(ResourceKey.create(Registries.ITEM, id)); }
}
