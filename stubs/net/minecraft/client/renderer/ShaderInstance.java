// Stand-in for Minecraft's ShaderInstance (not the real class): no shaders run here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
