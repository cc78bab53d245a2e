// Stand-in for Brigadier's CommandDispatcher: parses a line over the tree of literal and argument nodes, runs it, completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns the builder itself; Brigadier's register builds and returns a LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        int[] furthest = {0};
        ArgumentBuilder<S, ?> node = parse(root, input, 0, source, args, furthest);
        if (node == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, furthest[0]);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    // The executable node that takes the whole rest of the input from pos, or null; furthest = end of the last node matched.
    private ArgumentBuilder<S, ?> parse(ArgumentBuilder<S, ?> node, String in, int pos, S src, Map<String, Object> args, int[] furthest) {
        List<ArgumentBuilder<S, ?>> candidates = new ArrayList<>();
        for (ArgumentBuilder<S, ?> c : node.getArguments()) {
            if (!c.getRequirement().test(src)) continue; // forbidden nodes are invisible
            if (c instanceof LiteralArgumentBuilder && c.read(in, pos) >= 0) { candidates = List.of(c); break; } // a matching literal wins
            if (c instanceof RequiredArgumentBuilder) candidates.add(c);
        }
        for (ArgumentBuilder<S, ?> c : candidates) {
            int end = c.read(in, pos);
            if (end < 0 || end < in.length() && in.charAt(end) != ' ') continue;
            furthest[0] = Math.max(furthest[0], end);
            store(c, args, in.substring(pos, end));
            if (end == in.length()) {
                if (c.getCommand() != null) return c;
            } else {
                ArgumentBuilder<S, ?> found = parse(c, in, end + 1, src, args, furthest);
                if (found != null) return found;
            }
            store(c, args, null);
        }
        return null;
    }

    // The texts Tab offers for the last (partial) word of the input, sorted.
    public List<String> getCompletionSuggestions(String input, S source) {
        // Works from the raw input and returns sorted plain texts; Brigadier's method takes
        // ParseResults and returns a future of Suggestions.
        Set<String> out = new LinkedHashSet<>();
        suggest(root, input, 0, source, new HashMap<>(), out);
        List<String> list = new ArrayList<>(out);
        list.sort(String.CASE_INSENSITIVE_ORDER);
        return list;
    }

    private void suggest(ArgumentBuilder<S, ?> node, String in, int pos, S src, Map<String, Object> args, Set<String> out) {
        String typed = in.substring(pos).toLowerCase(Locale.ROOT);
        for (ArgumentBuilder<S, ?> c : node.getArguments()) {
            if (!c.getRequirement().test(src)) continue;
            int end = c.read(in, pos);
            if (c instanceof RequiredArgumentBuilder<?, ?> r) {
                @SuppressWarnings("unchecked") var provider = ((RequiredArgumentBuilder<S, ?>) r).getSuggestionsProvider();
                if (provider != null && (end == in.length() || pos == in.length())) {
                    try {
                        out.addAll(provider.getSuggestions(new CommandContext<>(src, args), new SuggestionsBuilder(in, pos)).join().getList());
                    } catch (CommandSyntaxException ignored) {
                    }
                }
            } else if (c.getName().toLowerCase(Locale.ROOT).startsWith(typed)) out.add(c.getName());
            if (end >= 0 && end < in.length() && in.charAt(end) == ' ') {
                store(c, args, in.substring(pos, end));
                suggest(c, in, end + 1, src, args, out);
                store(c, args, null);
            }
        }
    }

    private static void store(ArgumentBuilder<?, ?> node, Map<String, Object> args, String text) {
        if (!(node instanceof RequiredArgumentBuilder<?, ?> r)) return;
        if (text == null) args.remove(r.getName());
        else args.put(r.getName(), r.getType().value(text));
    }
}
