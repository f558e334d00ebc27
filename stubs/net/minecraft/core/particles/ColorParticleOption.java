// Stand-in for Minecraft's ColorParticleOption (not the real class): particles draw nothing here.
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
    private ColorParticleOption() {}

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int color) { return new ColorParticleOption(); }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        int c = 0xFF000000 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
        return create(type, c);
    }
}
