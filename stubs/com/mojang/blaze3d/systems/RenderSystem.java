// Stand-in for Mojang's RenderSystem (not the real class): render state calls do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
