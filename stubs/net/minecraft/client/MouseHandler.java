// Stand-in for Minecraft's MouseHandler (not the real class): the left button's state, set by the host.
package net.minecraft.client;

public class MouseHandler {
    /** Host: whether the left button is held. */
    public boolean leftPressed;

    public boolean isLeftPressed() { return leftPressed; }
}
