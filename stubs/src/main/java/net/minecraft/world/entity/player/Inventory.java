// Stand-in for Minecraft's Inventory: 36 slots, then four armour slots and the offhand; the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, which saves armour as slots 100 to 103 and the offhand as 150, save here
 * writes each slot's flat index 0 to 40, and setChanged does nothing.
 */
public class Inventory implements Container {
    public final Player player;
    private final NonNullList<ItemStack> slots = NonNullList.withSize(41, ItemStack.EMPTY);
    public int selected;

    public Inventory(Player player) { this.player = player; }
    @Override public int getContainerSize() { return slots.size(); }
    @Override public ItemStack getItem(int slot) { return slots.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { slots.set(slot, stack); }
    @Override public void setChanged() {}
    public ItemStack getSelected() { return slots.get(selected); }
    /** Merges into the 36 main slots; the stack keeps what did not fit. */
    public boolean add(ItemStack stack) { return !stack.isEmpty() && addStack(stack, 36); }
    public ListTag save(ListTag list) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).isEmpty()) continue;
            CompoundTag tag = (CompoundTag) slots.get(i).save(null);
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }
    public void load(ListTag list) {
        for (int i = 0; i < slots.size(); i++) slots.set(i, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            if (slot < slots.size()) slots.set(slot, ItemStack.parse(null, tag).orElse(ItemStack.EMPTY));
        }
    }
}
