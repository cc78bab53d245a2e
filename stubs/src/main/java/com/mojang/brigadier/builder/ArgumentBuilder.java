// Stand-in for Brigadier's ArgumentBuilder: in the stand-in the builders are themselves the nodes of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> arguments = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        ArgumentBuilder<S, ?> old = arguments.putIfAbsent(argument.getName(), argument);
        if (old != null && old != argument) { // a second node of the same name merges into the first
            if (argument.command != null) old.command = argument.command;
            argument.arguments.values().forEach(old::then);
        }
        return getThis();
    }

    public T executes(Command<S> command) { this.command = command; return getThis(); }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public Collection<ArgumentBuilder<S, ?>> getArguments() { return arguments.values(); }

    public Command<S> getCommand() { return command; }

    public Predicate<S> getRequirement() { return requirement; }

    public abstract String getName();

    // End of the text this node takes from input at start, or -1 when it does not match there.
    public abstract int read(String input, int start);

    @SuppressWarnings("unchecked")
    protected T getThis() { return (T) this; }
}
