// Stand-in for NeoForge's ModConfigSpec: flat boolean, int and double values with comments and ranges.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.IConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only flat keys holding booleans, ints and doubles exist. Unlike NeoForge's spec, there is no
 * push or pop for sections and no enum or list values.
 */
public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger(ModConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private volatile boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    @Override
    public boolean load(CommentedConfig config) {
        boolean changed = config.size() != values.size(), warn = !config.isEmpty();
        for (ConfigValue<?> v : values) changed |= v.read(config.get(v.path), warn);
        if (changed) {
            config.clear();
            config.clearComments();
            for (ConfigValue<?> v : values) {
                config.set(v.path, v.value);
                config.setComment(v.path, v.fullComment());
            }
        }
        loaded = true;
        return changed;
    }

    @Override
    public void unload() { loaded = false; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = new String[0];
            return v;
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, comment, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, comment, defaultValue, min, max)); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(new DoubleValue(path, comment, defaultValue, min, max)); }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final String[] comment;
        final T def;
        ModConfigSpec spec;
        T value;

        ConfigValue(String path, String[] comment, T def) {
            this.path = path;
            this.comment = comment;
            this.def = def;
        }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        /** The file's value if it is valid, else null. */
        abstract T check(Object raw);

        String range() { return null; }

        String fullComment() {
            List<String> lines = new ArrayList<>(List.of(comment));
            if (range() != null) lines.add("Range: " + range());
            return lines.isEmpty() ? null : String.join("\n", lines);
        }

        boolean read(Object raw, boolean warn) {
            T v = raw == null ? null : check(raw);
            if (v != null) {
                value = v;
                return false;
            }
            if (warn) LOG.warn("Incorrect key {} was corrected from {} to its default, {}.", path, raw, def);
            value = def;
            return true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String[] comment, boolean def) { super(path, comment, def); }

        @Override
        Boolean check(Object raw) { return raw instanceof Boolean b ? b : null; }
    }

    /** A number within [min, max]; whole only where the value is an int. */
    abstract static class RangedValue<T extends Number> extends ConfigValue<T> {
        private final T min, max;

        RangedValue(String path, String[] comment, T def, T min, T max) {
            super(path, comment, def);
            this.min = min;
            this.max = max;
        }

        abstract T cast(Number n);

        @Override
        T check(Object raw) {
            boolean whole = raw instanceof Integer || raw instanceof Long;
            return raw instanceof Number n && (whole || !(def instanceof Integer)) && n.doubleValue() >= min.doubleValue() && n.doubleValue() <= max.doubleValue()
                    ? cast(n) : null;
        }

        @Override
        String range() { return min + " ~ " + max; }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(String path, String[] comment, int def, int min, int max) { super(path, comment, def, min, max); }

        @Override
        Integer cast(Number n) { return n.intValue(); }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(String path, String[] comment, double def, double min, double max) { super(path, comment, def, min, max); }

        @Override
        Double cast(Number n) { return n.doubleValue(); }
    }
}
