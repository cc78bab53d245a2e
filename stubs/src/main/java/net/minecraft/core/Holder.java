// Stand-in for Minecraft's Holder: only what the mod and the host call.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();
    default ResourceKey<T> getKey() { return null; }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public ResourceKey<T> key() { return key; }
        @Override public ResourceKey<T> getKey() { return key; }
        @Override public T value() { return value; }
        @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.value() == value; }
        @Override public int hashCode() { return System.identityHashCode(value); }
    }
}
