// Stand-in for Minecraft's ParticleTypes: only the particles the mod names.
package net.minecraft.core.particles;

/**
 * Constants are bare named records, not registered SimpleParticleType objects.
 */
public final class ParticleTypes {
    public static final ParticleOptions ENCHANT = new ParticleOptions("enchant");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions FIREWORK = new ParticleOptions("firework");
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions HEART = new ParticleOptions("heart");
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions SPLASH = new ParticleOptions("splash");
    private ParticleTypes() {}
}
