// Stand-in for Minecraft's NarrationElementOutput (not the real class): nothing is narrated here.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component text);
}
