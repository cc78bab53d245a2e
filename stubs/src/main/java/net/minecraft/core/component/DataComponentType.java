// Stand-in for Minecraft's DataComponentType: a named component key.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
