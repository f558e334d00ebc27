// Stand-in for Minecraft's Component (not the real class): literal or translatable text with siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    List<Component> getSiblings();

    /** This component's own text, without siblings. */
    String getContentsString();

    /**
     * The visual order text here is the plain string with all style dropped, whereas Minecraft's
     * carries each character's style.
     */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literalOf(text);
    }

    static MutableComponent empty() {
        return MutableComponent.literalOf("");
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.translatableOf(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatableOf(key, args);
    }
}
