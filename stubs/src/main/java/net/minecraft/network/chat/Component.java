// Stand-in for Minecraft's chat Component: plain text or a translation key looked up in the mods' en_us.json.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public static Component literal(String text) { return new Component(text, null, null); }
    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }
    public static Component empty() { return literal(""); }
    public String getString() {
        if (key == null) return text;
        String format = Language.get(key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof Component c ? c.getString() : args[i];
        // Formatting uses String.format here; Minecraft's translations parse only %s and
        // positional %n$s.
        return values.length == 0 ? format : String.format(format, values);
    }
    @Override public String toString() { return getString(); }
}
