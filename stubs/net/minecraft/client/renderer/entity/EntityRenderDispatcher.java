// Stand-in for Minecraft's EntityRenderDispatcher (not the real class): a camera that never turns.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf cameraOrientation() { return new Quaternionf(); }
}
