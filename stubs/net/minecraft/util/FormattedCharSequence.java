// Stand-in for Minecraft's FormattedCharSequence (not the real class): text laid out for drawing; here just its plain string.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** Host: the plain text (what GuiGraphics records). */
    String getString();

    static FormattedCharSequence forward(String text, Style style) { return () -> text; }
}
