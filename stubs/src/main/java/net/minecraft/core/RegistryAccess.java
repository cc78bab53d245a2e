// Stand-in for Minecraft's RegistryAccess: every registry is the built-in one here.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only built-in registries are searched; Minecraft's also holds data-pack registries.
        Registry<?> registry = BuiltInRegistries.byKey(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry " + key.location());
        return (Registry<T>) registry;
    }
    @Override public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return registryOrThrow(key); }
}
