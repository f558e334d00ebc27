// Stand-in for Minecraft's SimpleParticleType (not the real class): particles draw nothing here.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(String name) { super(name); }
}
