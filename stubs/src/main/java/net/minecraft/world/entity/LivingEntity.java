// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, damage and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Here damage comes off health in full, with none of Minecraft's armour, enchantment or
 * invulnerability-tick reduction. A death the event does not cancel discards the entity at once by
 * default, instead of after the death animation. addEffect always replaces an effect of the same
 * kind and returns true, where Minecraft merges with the existing instance and can refuse it. Only
 * max health and movement speed exist as attributes, so asking for any other gives null.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    protected final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(type.maxHealth()));
        attributes.put(Attributes.MOVEMENT_SPEED, new AttributeInstance(.25));
        health = getMaxHealth();
    }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.max(0, Math.min(getMaxHealth(), value)); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect().value(), effect); return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect.value()) != null; }
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return effects; }

    @Override public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || dead || (isInvulnerable() && !source.isKill())) return false;
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }
    /** LivingDeathEvent first; a cancelled death leaves the entity as it is. */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        onDeath(source);
    }
    protected void onDeath(DamageSource source) { discard(); }

    @Override public void tick() {
        super.tick();
        effects.values().removeIf(e -> !e.tick());
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putDouble("MaxHealth", getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        ListTag list = new ListTag();
        effects.values().forEach(e -> {
            CompoundTag t = new CompoundTag();
            t.putString("id", BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()).toString());
            t.putInt("duration", e.getDuration()); t.putInt("amplifier", e.getAmplifier()); t.putBoolean("visible", e.isVisible());
            list.add(t);
        });
        tag.put("Effects", list);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("MaxHealth")) getAttribute(Attributes.MAX_HEALTH).setBaseValue(tag.getDouble("MaxHealth"));
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        effects.clear();
        for (Tag t : tag.getList("Effects", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(e.getString("id")));
            if (effect != null) addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), e.getInt("duration"), e.getInt("amplifier"), false, e.getBoolean("visible"), true));
        }
    }
    @Override public String describe() { return super.describe() + String.format(java.util.Locale.ROOT, " health %.1f/%.1f", health, getMaxHealth()); }
}
