// Stand-in for Minecraft's SoundType: only the sound types the mod names.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone"), METAL = new SoundType("metal"), AMETHYST = new SoundType("amethyst");
}
