// Stand-in for Minecraft's SoundEvents: only the sounds the mod names.
package net.minecraft.sounds;

/**
 * Each constant holds just a name string, not a registered sound id.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("block.amethyst_block.chime");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("block.anvil.land");
    public static final SoundEvent CREEPER_PRIMED = new SoundEvent("entity.creeper.primed");
    public static final SoundEvent ENDERMAN_AMBIENT = new SoundEvent("entity.enderman.ambient");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("entity.firework_rocket.launch");
    public static final SoundEvent FISHING_BOBBER_SPLASH = new SoundEvent("entity.fishing_bobber.splash");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final SoundEvent TNT_PRIMED = new SoundEvent("entity.tnt.primed");
    private SoundEvents() {}
}
