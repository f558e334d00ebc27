// Stand-in for Minecraft's ChatFormatting (not the real class): colour and style codes.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only part of Minecraft's colours and formats exist here; others, such as BLACK, are absent.
     */
    GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    BOLD('l', null), UNDERLINE('n', null), ITALIC('o', null), RESET('r', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }

    @Override public String toString() { return "\u00a7" + code; }
}
