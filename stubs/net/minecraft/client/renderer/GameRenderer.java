// Stand-in for Minecraft's GameRenderer (not the real class): no shaders are loaded, so none is returned.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() { return null; }
}
