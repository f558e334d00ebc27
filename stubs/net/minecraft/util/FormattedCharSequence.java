// Stand-in for Minecraft's FormattedCharSequence (not the real class): text laid out for drawing; here just its plain string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Host: the plain text (what GuiGraphics records). */
    String getString();
}
