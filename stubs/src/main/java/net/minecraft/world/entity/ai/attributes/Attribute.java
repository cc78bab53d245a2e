// Stand-in for Minecraft's Attribute: a named attribute.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {}
