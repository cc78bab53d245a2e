// Stand-in for Minecraft's ItemStack: item, count, custom name and data, damage and enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? Items.AIR : item.asItem(); this.count = count; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public int getMaxStackSize() { return item.properties.maxStackSize; }
    public ItemStack split(int n) { int taken = Math.min(n, getCount()); ItemStack part = copyWithCount(taken); shrink(taken); return part; }
    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.damage = damage; copy.components.putAll(components); copy.enchantments.putAll(enchantments);
        return copy;
    }
    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    public Component getHoverName() { Component name = get(DataComponents.CUSTOM_NAME); return name != null ? name : item.getDescription(); }
    public boolean isDamageableItem() { return item.properties.maxDamage > 0; }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }
    public int getDamageValue() { return damage; }
    /**
     * Clamps only at zero; Minecraft also caps damage at the item's maximum.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }
    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment, level); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Components are compared by their printed text rather than by equals, and damage and
        // enchantments are separate fields here rather than components.
        return a.getItem() == b.getItem() && a.damage == b.damage && Objects.equals(String.valueOf(a.components), String.valueOf(b.components)) && a.enchantments.equals(b.enchantments);
    }

    /**
     * Writes flat keys; Minecraft nests components such as damage and custom name under a
     * components tag.
     */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        if (damage > 0) tag.putInt("damage", damage);
        Component name = get(DataComponents.CUSTOM_NAME);
        // Saves only the name's plain text, so any styling is lost.
        if (name != null) tag.putString("custom_name", name.getString());
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) tag.put("custom_data", data.copyTag());
        if (!enchantments.isEmpty()) {
            CompoundTag e = new CompoundTag();
            enchantments.forEach((h, l) -> e.putInt(h.getKey().location().toString(), l));
            tag.put("enchantments", e);
        }
        return tag;
    }
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // A tag that is not a compound throws here, where Minecraft's parse returns empty.
        CompoundTag t = (CompoundTag) tag;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getString("id")));
        if (item == null) return Optional.empty();
        // The count is taken as stored, without Minecraft's check that it lies between 1 and 99.
        ItemStack stack = new ItemStack(item, t.getInt("count"));
        stack.damage = t.getInt("damage");
        if (t.contains("custom_name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(t.getString("custom_name")));
        if (t.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t.getCompound("custom_data")));
        CompoundTag e = t.getCompound("enchantments");
        for (String key : e.getAllKeys())
            BuiltInRegistries.ENCHANTMENT.getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(key))).ifPresent(h -> stack.enchant(h, e.getInt(key)));
        return Optional.of(stack);
    }
    /** Host's printing for `inv` and `block`: count, name, damage, enchantments, custom data. */
    @Override public String toString() {
        if (isEmpty()) return "empty";
        StringBuilder b = new StringBuilder(getCount() + " " + getHoverName().getString() + " (" + item + ")");
        if (damage > 0) b.append(" damage ").append(damage).append('/').append(item.properties.maxDamage);
        enchantments.forEach((h, l) -> b.append(" ").append(h.getKey().location().getPath()).append(' ').append(l));
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) b.append(" ").append(data.copyTag());
        return b.toString();
    }
}
