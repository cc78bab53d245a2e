// Stand-in for Minecraft's SoundEvent: a named sound; the host plays nothing.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
