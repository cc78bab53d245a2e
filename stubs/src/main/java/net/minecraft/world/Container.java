// Stand-in for Minecraft's Container: only what the mod and the host call.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    void setChanged();
    default ItemStack removeItem(int slot, int count) { ItemStack stack = getItem(slot); ItemStack taken = stack.split(count); setChanged(); return taken; }
    default ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); setItem(slot, ItemStack.EMPTY); return stack; }
    /** Host helper: merges a stack into the first slots, matching then empty ones; the stack keeps what did not fit. */
    default boolean addStack(ItemStack stack, int slots) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = 0; i < slots && !stack.isEmpty(); i++) {
                ItemStack slot = getItem(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(move); stack.shrink(move);
                } else if (pass == 1 && slot.isEmpty()) {
                    int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                    setItem(i, stack.copyWithCount(move)); stack.shrink(move);
                }
            }
        setChanged();
        return stack.isEmpty();
    }
}
