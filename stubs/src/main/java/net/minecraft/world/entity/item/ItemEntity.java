// Stand-in for Minecraft's ItemEntity: a dropped stack that a player within 1.5 blocks picks up once its delay is over.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, this item never despawns or merges with nearby items, and a player picks it up
 * when the squared distance is at most 3.25 instead of on contact; each pickup is also printed.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.ITEM, level); setPos(x, y, z); item = stack; }
    public ItemStack getItem() { return item; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    @Override public void tick() {
        super.tick();
        if (pickupDelay > 0) { pickupDelay--; return; }
        for (Player player : level().players()) {
            if (!player.isAlive() || player.distanceToSqr(getX(), getY(), getZ()) > 1.5 * 1.5 + 1) continue;
            int before = item.getCount();
            player.getInventory().add(item);
            if (item.getCount() < before) System.out.println(player.getName().getString() + " picked up " + (before - item.getCount()) + " " + item.getHoverName().getString());
            if (item.isEmpty()) { discard(); return; }
        }
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.put("Item", item.save(null)); tag.putInt("PickupDelay", pickupDelay); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { item = ItemStack.parse(null, tag.getCompound("Item")).orElse(ItemStack.EMPTY); pickupDelay = tag.getInt("PickupDelay"); }
    @Override public String describe() { return super.describe() + " item " + item; }
}
