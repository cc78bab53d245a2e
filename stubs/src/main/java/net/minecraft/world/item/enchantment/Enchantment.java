// Stand-in for Minecraft's Enchantment: only its registry identity is used.
package net.minecraft.world.item.enchantment;

public final class Enchantment {}
