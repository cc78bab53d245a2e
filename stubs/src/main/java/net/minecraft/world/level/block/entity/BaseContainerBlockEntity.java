// Stand-in for Minecraft's container block entities (chest, barrel, hopper, furnace): a row of item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items;

    public BaseContainerBlockEntity(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
