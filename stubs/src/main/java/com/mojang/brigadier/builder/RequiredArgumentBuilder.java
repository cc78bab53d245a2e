// Stand-in for Brigadier's RequiredArgumentBuilder: a node taking an argument, with optional suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) { suggestionsProvider = provider; return this; }

    public SuggestionProvider<S> getSuggestionsProvider() { return suggestionsProvider; }

    public ArgumentType<T> getType() { return type; }

    @Override public String getName() { return name; }

    @Override public int read(String input, int start) { return type.read(input, start); }
}
