// Stand-in for Minecraft's SoundSource: only the sources the mod names.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, PLAYERS, HOSTILE }
