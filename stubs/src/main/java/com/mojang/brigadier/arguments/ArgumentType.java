// Stand-in for Brigadier's ArgumentType: how far an argument reads and what value it gives.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    // End of the text this argument takes from input at start, or -1 when none.
    int read(String input, int start);

    T value(String text);
}
