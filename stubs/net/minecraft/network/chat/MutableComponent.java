// Stand-in for Minecraft's MutableComponent (not the real class): a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalOf(String text) { return new MutableComponent(text, null, null); }

    static MutableComponent translatableOf(String key, Object[] args) { return new MutableComponent(null, key, args); }

    @Override public String getContentsString() {
        if (key == null) return literal;
        return format(Language.getInstance().getOrDefault(key), args);
    }

    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; continue; }
            // Minecraft makes the whole translation fall back to its raw pattern on a missing
            // argument or an unknown %-code; this stub puts an empty string for the argument and
            // keeps the unknown code as written.
            if (d == 's') { out.append(arg(args, next++)); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) {
                out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String arg(Object[] args, int i) {
        if (args == null || i < 0 || i >= args.length) return "";
        Object a = args[i];
        return a instanceof Component comp ? comp.getString() : String.valueOf(a);
    }

    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.literal, literal) && java.util.Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.siblings.equals(siblings) && m.style.equals(style);
    }

    /**
     * The hash uses only the flattened text, so components differing only in style collide;
     * Minecraft hashes contents, style and siblings.
     */
    @Override public int hashCode() { return getString().hashCode(); }

    /**
     * This gives the plain text, while Minecraft's toString prints the component's structure.
     */
    @Override public String toString() { return getString(); }
}
