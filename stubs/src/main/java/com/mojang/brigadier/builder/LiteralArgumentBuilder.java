// Stand-in for Brigadier's LiteralArgumentBuilder: a node matching one whole word.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override public String getName() { return literal; }

    @Override public int read(String input, int start) {
        int end = start + literal.length();
        return input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ') ? end : -1;
    }
}
