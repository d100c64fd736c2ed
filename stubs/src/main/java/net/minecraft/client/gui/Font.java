// Stand-in for Minecraft 1.21.1 (not served here): the GUI font, fixed-width (6 pixels a character).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                // Each line loses its styling here, unlike the game's splitter, which keeps the
                // style of every piece.
                if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                    lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
                    line = word;
                } else line = line.isEmpty() ? word : line + " " + word;
            }
            lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }
        return lines;
    }
}
