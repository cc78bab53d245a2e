// Stand-in for Minecraft's registries: a name-to-value map with holders, only what the mod and the host call.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Registration is allowed at any time here; Minecraft's registries throw once they are frozen
     * after startup.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder); byValue.put(value, holder);
        return value;
    }
    public T get(ResourceLocation id) { Holder.Reference<T> h = byId.get(id); return h == null ? null : h.value(); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().location(); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public List<T> values() { List<T> list = new ArrayList<>(); byId.values().forEach(h -> list.add(h.value())); return list; }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.ofNullable(byId.get(key.location())); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return get(key); }
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return get(key).orElseThrow(() -> new IllegalStateException("Missing key " + key.location())); }
    /**
     * An unregistered value gets a Holder.Reference with a null key here, where Minecraft's
     * registries give a direct holder.
     */
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : new Holder.Reference<>(null, value); }
}
