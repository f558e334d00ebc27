// Stand-in for Minecraft's MultiBufferSource (not the real class): nothing is buffered here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
