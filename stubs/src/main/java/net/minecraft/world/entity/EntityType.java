// Stand-in for Minecraft's EntityType: the types that the mod or its data name, with their classes and categories.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, each type here stores its own maximum health, which LivingEntity reads at
 * construction, whereas Minecraft takes it from the attributes registered for each mob. canSummon
 * here is true exactly when a factory was given, where Minecraft sets it through the builder, so
 * the fishing bobber and player types can neither be summoned nor created here.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new, MobCategory.MONSTER, .6, 1.95, 20);
    public static final EntityType<Husk> HUSK = reg("husk", Husk::new, MobCategory.MONSTER, .6, 1.95, 20);
    public static final EntityType<Drowned> DROWNED = reg("drowned", Drowned::new, MobCategory.MONSTER, .6, 1.95, 20);
    public static final EntityType<Skeleton> SKELETON = reg("skeleton", Skeleton::new, MobCategory.MONSTER, .6, 1.99, 20);
    public static final EntityType<Creeper> CREEPER = reg("creeper", Creeper::new, MobCategory.MONSTER, .6, 1.7, 20);
    public static final EntityType<Pig> PIG = reg("pig", Pig::new, MobCategory.CREATURE, .9, .9, 10);
    public static final EntityType<Sheep> SHEEP = reg("sheep", Sheep::new, MobCategory.CREATURE, .9, 1.3, 8);
    public static final EntityType<Chicken> CHICKEN = reg("chicken", Chicken::new, MobCategory.CREATURE, .4, .7, 4);
    public static final EntityType<Donkey> DONKEY = reg("donkey", Donkey::new, MobCategory.CREATURE, 1.4, 1.5, 20);
    public static final EntityType<Llama> LLAMA = reg("llama", Llama::new, MobCategory.CREATURE, .9, 1.87, 20);
    public static final EntityType<Allay> ALLAY = reg("allay", Allay::new, MobCategory.CREATURE, .35, .6, 20);
    public static final EntityType<Bat> BAT = reg("bat", Bat::new, MobCategory.AMBIENT, .5, .9, 6);
    public static final EntityType<Villager> VILLAGER = reg("villager", Villager::new, MobCategory.MISC, .6, 1.95, 20);
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = reg("text_display", Display.TextDisplay::new, MobCategory.MISC, 0, 0, 0);
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = reg("block_display", Display.BlockDisplay::new, MobCategory.MISC, 0, 0, 0);
    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = reg("item_display", Display.ItemDisplay::new, MobCategory.MISC, 0, 0, 0);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = reg("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0, 0, 0);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, MobCategory.MISC, .25, .25, 0);
    public static final EntityType<PrimedTnt> TNT = reg("tnt", PrimedTnt::new, MobCategory.MISC, .98, .98, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = reg("fishing_bobber", null, MobCategory.MISC, .25, .25, 0);
    public static final EntityType<Entity> PLAYER = reg("player", null, MobCategory.MISC, .6, 1.8, 20);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final double width, height;
    private final float maxHealth;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, double width, double height, float maxHealth) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }
    private static <T extends Entity> EntityType<T> reg(String name, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, double w, double h, float health) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory, category, w, h, health));
    }
    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
    public MobCategory getCategory() { return category; }
    public boolean canSummon() { return factory != null; }
    public Component getDescription() { ResourceLocation id = getKey(this); return Component.translatable("entity." + id.getNamespace() + "." + id.getPath()); }
    public double width() { return width; }
    public double height() { return height; }
    public float maxHealth() { return maxHealth; }
}
