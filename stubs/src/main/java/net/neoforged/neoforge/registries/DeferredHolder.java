// Stand-in for NeoForge's DeferredHolder: a registry entry bound when its registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) { return new DeferredHolder<>(ResourceKey.create(registry, id)); }
    @SuppressWarnings("unchecked") void bind(Object value) { this.value = (T) value; }
    /**
     * Returns only what bind stored, whereas NeoForge resolves the key from its registry on
     * access.
     */
    @Override public T get() { if (value == null) throw new NullPointerException("Trying to access unbound value: " + key.location()); return value; }
    @Override public R value() { return get(); }
    @Override public ResourceKey<R> getKey() { return key; }
    public ResourceLocation getId() { return key.location(); }
}
