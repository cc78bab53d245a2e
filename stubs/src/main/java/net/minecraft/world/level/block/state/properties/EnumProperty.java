// Stand-in for Minecraft's enum block-state properties (EnumProperty, DirectionProperty).
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

/**
 * Names are lower-cased enum constants, not serialized names.
 */
public record EnumProperty<T extends Enum<T>>(String name, Class<T> type, T defaultValue) {
    public static String nameOf(Enum<?> value) { return value.name().toLowerCase(Locale.ROOT); }
    public T parse(String text) { return Enum.valueOf(type, text.toUpperCase(Locale.ROOT)); }
}
