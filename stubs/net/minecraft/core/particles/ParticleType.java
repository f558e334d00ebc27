// Stand-in for Minecraft's ParticleType (not the real class): particles draw nothing here.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    protected ParticleType(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
