// Stand-in for Minecraft's Font: 6 px a character, splitting text by width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) {
        // Formatting codes count six pixels each here; Minecraft's Font gives them no width.
        return text.length() * 6;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    /** Wraps at spaces; a word wider than the line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int max = Math.max(1, maxWidth / 6);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ", -1)) {
                if (line.isEmpty() || line.length() + 1 + word.length() > max) {
                    if (!line.isEmpty()) lines.add(new FormattedCharSequence(line));
                    line = word;
                } else line += " " + word;
                for (; line.length() > max; line = line.substring(max)) lines.add(new FormattedCharSequence(line.substring(0, max)));
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
