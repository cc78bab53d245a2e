// Stand-in for Brigadier's CommandSyntaxException: a message, and for parse errors the input and the failing point.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    // "<input up to the failing point><--[HERE]", or null when the error has no input.
    public String getContext() { return input == null ? null : input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]"; }
}
