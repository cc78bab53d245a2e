// Stand-in for Minecraft's container menu: the player's own inventory menu, which is always open here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public AbstractContainerMenu(Container inventory) { for (int i = 0; i < inventory.getContainerSize(); i++) slots.add(new Slot(inventory, i)); }
}
