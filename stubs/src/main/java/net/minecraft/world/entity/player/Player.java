// Stand-in for Minecraft's Player: inventory, game mode, food, experience, crouch and sprint, permission, death drops.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Unlike Minecraft, isSpectator is always false and mayBuild always true whatever the game mode,
 * giveExperiencePoints only raises the total without levels or progress, and isCrouching just
 * mirrors the shift flag instead of the pose. On death only inventory stacks are collected, with
 * no experience dropped, and each item is placed one block up with no spread.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu(inventory);
    private final FoodData foodData = new FoodData();
    public FishingHook fishing;
    public GameType gameMode = GameType.SURVIVAL;
    public int permissionLevel, totalExperience;
    private boolean crouching, sprinting;

    protected Player(Level level, String name) { super(EntityType.PLAYER, level); this.name = name; }
    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return false; }
    public boolean mayBuild() { return true; }
    public boolean isShiftKeyDown() { return crouching; }
    public boolean isCrouching() { return crouching; }
    public void setShiftKeyDown(boolean value) { crouching = value; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean value) { sprinting = value; }
    public void giveExperiencePoints(int amount) { totalExperience += amount; }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot); }
    @Override public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack.copy());
        item.setPickUpDelay(40);
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }
    @Override public boolean hurt(DamageSource source, float amount) { return (!isCreative() || source.isKill()) && super.hurt(source, amount); }
    /** Drops the inventory through LivingDropsEvent unless keepInventory is on; a cancelled event drops nothing. */
    @Override protected void onDeath(DamageSource source) {
        System.out.println(name + " died");
        if (level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.removeItemNoUpdate(i);
            if (!stack.isEmpty()) drops.add(new ItemEntity(level(), getX(), getY() + 1, getZ(), stack));
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false)).isCanceled()) drops.forEach(level()::addFreshEntity);
    }
}
