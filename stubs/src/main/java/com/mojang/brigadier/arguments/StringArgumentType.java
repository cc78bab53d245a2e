// Stand-in for Brigadier's StringArgumentType: word and greedy string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Only word and greedy strings exist here; Brigadier also offers a quoted string().
 */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public int read(String input, int start) {
        if (greedy) return start < input.length() ? input.length() : -1;
        int end = start;
        while (end < input.length() && isWordChar(input.charAt(end))) end++;
        return end > start ? end : -1;
    }

    private static boolean isWordChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "_-.+".indexOf(c) >= 0;
    }

    @Override public String value(String text) { return text; }
}
