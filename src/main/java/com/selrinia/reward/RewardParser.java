/*
 * Turns one JSON event definition into a RewardDefinition, and rejects anything malformed with an
 * IllegalArgumentException that RewardManager logs. parse checks the top-level keys, then returns
 * null for a disabled event or an event whose required mods are not all loaded. It then validates
 * name, weight, quality, pools and stage, and builds each entry of actions through action. The
 * helpers string, number, integer, bool and fields enforce types, ranges and the allowed key set.
 * A wrong type or unknown key fails the whole file rather than being ignored.
 */
package com.selrinia.reward;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrinia.challenge.EventKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;

final class RewardParser {
    /**
     * Entity ids in this set produce a Spawn whose last flag is false; every other entity gets
     * true.
     */
    private static final Set<String> NON_GRIEFING_MOBS = Set.of(
            "minecraft:pig", "minecraft:cow", "minecraft:sheep", "minecraft:chicken",
            "minecraft:rabbit", "minecraft:mooshroom", "minecraft:horse", "minecraft:donkey",
            "minecraft:cat", "minecraft:wolf", "minecraft:skeleton", "minecraft:stray",
            "minecraft:spider", "minecraft:creeper", "minecraft:cave_spider",
            "minecraft:slime", "minecraft:magma_cube");

    private RewardParser() {}

    /**
     * Returns null only for a disabled event or a missing required mod; every other problem
     * throws.
     */
    static RewardDefinition parse(ResourceLocation id, JsonElement element) {
        JsonObject root = element.getAsJsonObject();
        // Checking keys first makes a misspelled field fail loudly instead of silently taking its
        // default.
        fields(root, "enabled", "requires_mods", "name", "weight", "quality", "destructive", "min_stage", "pools", "actions");
        if (!bool(root, "enabled", true)) return null;
        if (root.has("requires_mods")) {
            JsonArray required = root.getAsJsonArray("requires_mods");
            if (required.size() > 64) throw new IllegalArgumentException("too many required mods");
            // Entries are checked in order, so the first unloaded mod returns null before any
            // later entry is type-checked.
            for (JsonElement mod : required) {
                if (!mod.isJsonPrimitive() || !mod.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("requires_mods must contain strings");
                if (!ModList.get().isLoaded(mod.getAsString())) return null;
            }
        }

        String name = string(root, "name");
        if (name.length() > 100 || name.isBlank()) throw new IllegalArgumentException("name must be 1..100 characters");
        // weight defaults to 1; quality defaults to 0 and must be a whole number in -100..100.
        double weight = number(root, "weight", 1);
        int quality = integer(root, "quality", 0, -100, 100);
        LuckWeights.adjusted(weight, quality, 0); // called only to validate; the result is unused

        // getAsJsonArray gives null when actions is absent, which the check below catches; a
        // non-array value makes Gson throw instead.
        JsonArray actionArray = root.getAsJsonArray("actions");
        if (actionArray == null || actionArray.isEmpty() || actionArray.size() > 16)
            throw new IllegalArgumentException("actions must contain 1..16 entries");
        List<String> pools = new ArrayList<>();
        if (root.has("pools")) {
            JsonArray array = root.getAsJsonArray("pools");
            if (array.isEmpty() || array.size() > 16) throw new IllegalArgumentException("pools must contain 1..16 names");
            for (JsonElement pool : array) {
                // Each pool name is 1 to 32 lowercase letters, digits or underscores; rare_1
                // passes, Rare fails, and duplicates are kept.
                if (!pool.isJsonPrimitive() || !pool.getAsJsonPrimitive().isString() || !pool.getAsString().matches("[a-z0-9_]{1,32}"))
                    throw new IllegalArgumentException("pool names must be lowercase letters, numbers or underscores");
                pools.add(pool.getAsString());
            }
        } else {
            // Without a pools key the event belongs only to the standard pool.
            pools.add("standard");
        }
        List<RewardAction> actions = new ArrayList<>();
        // Each entry must be a JSON object, otherwise getAsJsonObject throws.
        for (JsonElement actionElement : actionArray) actions.add(action(actionElement.getAsJsonObject()));
        // A challenge cannot be combined with other actions, so an event either is a lone
        // challenge or contains none.
        if (actions.stream().anyMatch(a -> a instanceof RewardAction.Challenge) && actions.size() != 1)
            throw new IllegalArgumentException("A challenge must be the only action in its event");
        return new RewardDefinition(id, name, weight, quality, bool(root, "destructive", false),
                integer(root, "min_stage", 0, 0, 4), pools, actions);
    }

    /**
     * Each branch first limits the object to the keys its type accepts, then reads its own fields
     * with defaults and bounds.
     */
    private static RewardAction action(JsonObject object) {
        String type = string(object, "type");
        return switch (type) {
            case "item" -> {
                fields(object, "type", "id", "min", "max");
                ResourceLocation id = location(object);
                Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalArgumentException("missing item " + id));
                if (item == Items.AIR) throw new IllegalArgumentException("air is not a reward");
                // max defaults to min and cannot be below it, so omitting both gives exactly 1,
                // and min 3 alone gives 3 to 3.
                int min = integer(object, "min", 1, 1, 1024), max = integer(object, "max", min, min, 1024);
                yield new RewardAction.Items(item, min, max);
            }
            case "resource_cache" -> {
                fields(object, "type", "id", "count", "trap");
                ResourceLocation id = location(object);
                if (!Set.of("minecraft:iron_block", "minecraft:gold_block", "minecraft:emerald_block", "minecraft:diamond_block").contains(id.toString()))
                    throw new IllegalArgumentException("resource_cache requires an iron, gold, emerald or diamond block");
                boolean trap = bool(object, "trap", false);
                // Only a diamond cache may be a trap.
                if (trap && !id.toString().equals("minecraft:diamond_block")) throw new IllegalArgumentException("Only diamond caches can be traps");
                // A trapped cache allows a count of exactly 1, a normal one 1..5; BLOCK.get is
                // only reached with one of the four ids checked above.
                yield new RewardAction.ResourceCache(BuiltInRegistries.BLOCK.get(id), integer(object, "count", 1, 1, trap ? 1 : 5), trap);
            }
            case "entity" -> {
                fields(object, "type", "id", "count");
                ResourceLocation id = location(object);
                EntityType<?> entity = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElseThrow(() -> new IllegalArgumentException("missing entity " + id));
                if (!entity.canSummon()) throw new IllegalArgumentException("entity cannot be summoned: " + id);
                // count is 1..32.
                yield new RewardAction.Spawn(entity, integer(object, "count", 1, 1, 32), !NON_GRIEFING_MOBS.contains(id.toString()));
            }
            case "effect" -> {
                fields(object, "type", "id", "seconds", "amplifier");
                ResourceLocation id = location(object);
                Holder.Reference<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceKey.create(Registries.MOB_EFFECT, id))
                        .orElseThrow(() -> new IllegalArgumentException("missing effect " + id));
                // seconds (1..300, default 15) becomes ticks at 20 per second, so 15 gives 300;
                // amplifier is 0..4.
                yield new RewardAction.Effect(effect, integer(object, "seconds", 15, 1, 300) * 20, integer(object, "amplifier", 0, 0, 4));
            }
            case "experience" -> { fields(object, "type", "amount"); yield new RewardAction.Experience(integer(object, "amount", 20, 1, 1000)); }
            case "challenge" -> { fields(object, "type", "event"); yield new RewardAction.Challenge(EventKind.parse(string(object, "event"))); }
            // health is 0..40 and food 0..20, both defaulting to 10.
            case "restore" -> { fields(object, "type", "health", "food"); yield new RewardAction.Restore(integer(object, "health", 10, 0, 40), integer(object, "food", 10, 0, 20)); }
            case "lightning_show" -> { fields(object, "type"); yield new RewardAction.LightningShow(); }
            case "explosion" -> {
                fields(object, "type", "strength");
                double strength = number(object, "strength", 2);
                // strength is not rounded; it defaults to 2 and must lie in 0.1..6.
                if (strength < .1 || strength > 6) throw new IllegalArgumentException("strength must be 0.1..6");
                yield new RewardAction.Explosion((float) strength);
            }
            default -> throw new IllegalArgumentException("unknown action type: " + type);
        };
    }

    private static ResourceLocation location(JsonObject object) {
        String raw = string(object, "id");
        // The namespace is required so a bare name like diamond fails instead of being read by
        // tryParse under the minecraft namespace.
        if (!raw.contains(":")) throw new IllegalArgumentException("IDs require an explicit namespace: " + raw);
        ResourceLocation id = ResourceLocation.tryParse(raw);
        if (id == null) throw new IllegalArgumentException("invalid resource ID: " + raw);
        return id;
    }
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString())
            throw new IllegalArgumentException(name + " must be a string");
        return value.getAsString();
    }
    private static double number(JsonObject object, String name, double fallback) {
        // A missing key yields the fallback, but a key holding JSON null is not a primitive and
        // throws.
        if (!object.has(name)) return fallback;
        JsonElement value = object.get(name);
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber())
            throw new IllegalArgumentException(name + " must be a number");
        double result = value.getAsDouble();
        // Rejects NaN and infinity, such as 1e400, which reads as infinity.
        if (!Double.isFinite(result)) throw new IllegalArgumentException(name + " must be finite");
        return result;
    }
    private static int integer(JsonObject object, String name, int fallback, int min, int max) {
        double value = number(object, name, fallback);
        // Must be a whole number in the bounds: 2.0 becomes 2, 2.5 throws, and the fallback goes
        // through the same check.
        if (value < min || value > max || value != Math.rint(value))
            throw new IllegalArgumentException(name + " must be an integer in " + min + ".." + max);
        return (int) value;
    }
    private static boolean bool(JsonObject object, String name, boolean fallback) {
        // A missing key yields the fallback; any present non-boolean, including JSON null, throws.
        if (!object.has(name)) return fallback;
        JsonElement value = object.get(name);
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean())
            throw new IllegalArgumentException(name + " must be a boolean");
        return value.getAsBoolean();
    }
    private static void fields(JsonObject object, String... allowed) {
        // Set.of throws on duplicate names, so each allowed list must be distinct.
        Set<String> expected = Set.of(allowed);
        for (String key : object.keySet()) if (!expected.contains(key)) throw new IllegalArgumentException("unknown field: " + key);
    }
}
