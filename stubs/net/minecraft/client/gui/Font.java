// Stand-in for Minecraft's Font (not the real class): fixed 6 px per character, § codes take no room.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    /** Host: texts drawn into the world through drawInBatch (name tags, holograms). */
    public final List<String> batchTexts = new ArrayList<>();

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Bold codes change nothing here, though Minecraft widens bold glyphs by a pixel.
            if (cp == '§' && i + 1 < text.length()) { i += 2; continue; }
            w += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return w;
    }

    public int width(Component text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '§' && i + 1 < text.length()) { i += 2; continue; }
            if (w + CHAR_WIDTH > maxWidth) return text.substring(0, i);
            w += CHAR_WIDTH;
            i += n;
        }
        return text;
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return drawInBatch(text.getString(), x, y, color, dropShadow, pose, buffer, mode, backgroundColor, packedLight);
    }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        // Unlike Minecraft's Font, nothing is drawn: the text is only recorded, and pose, buffer,
        // colour and light are ignored.
        batchTexts.add(text);
        return (int) x + width(text);
    }

    public enum DisplayMode { SEE_THROUGH }
}
