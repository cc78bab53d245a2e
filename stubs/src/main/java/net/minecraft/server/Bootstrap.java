// Stand-in for Minecraft's Bootstrap: fills the vanilla registries before mods load.
package net.minecraft.server;

public final class Bootstrap {
    private Bootstrap() {}
    /**
     * Only initialises five holder classes; Minecraft's bootstrap does much more.
     */
    public static void bootStrap() {
        for (Class<?> c : new Class<?>[]{net.minecraft.world.level.block.Blocks.class, net.minecraft.world.item.Items.class, net.minecraft.world.entity.EntityType.class,
                net.minecraft.world.effect.MobEffects.class, net.minecraft.world.item.enchantment.Enchantments.class}) {
            try { Class.forName(c.getName(), true, c.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
