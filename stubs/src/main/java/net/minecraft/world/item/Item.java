// Stand-in for Minecraft's Item: only what the mod and the host call.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    final Properties properties;

    public Item(Properties properties) { this.properties = properties; }
    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    public String getDescriptionId() { var id = BuiltInRegistries.ITEM.getKey(this); return "item." + id.getNamespace() + "." + id.getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    /**
     * Minecraft keeps attack damage as an attribute modifier in the item's components, not on
     * Properties.
     */
    public float attackDamage() { return properties.attackDamage; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        float attackDamage = 1;
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties attackDamage(float damage) { attackDamage = damage; return this; }
    }
}
