// Stand-in for Minecraft's Style (not the real class): colour and bold/italic flags of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, false);
    private final Integer color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;

    private Style(Integer color, boolean bold, boolean italic, boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    /**
     * A null format keeps the colour here; Minecraft's withColor(null) clears it.
     */
    public Style withColor(ChatFormatting f) { return f == null ? this : new Style(f.getColor(), bold, italic, underlined); }

    public Style withBold(Boolean b) { return new Style(color, Boolean.TRUE.equals(b), italic, underlined); }

    public Style withItalic(Boolean b) { return new Style(color, bold, Boolean.TRUE.equals(b), underlined); }

    public Style withUnderlined(Boolean b) { return new Style(color, bold, italic, Boolean.TRUE.equals(b)); }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return withColor(f);
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            default -> this;
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic && s.underlined == underlined;
    }

    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined); }
}
