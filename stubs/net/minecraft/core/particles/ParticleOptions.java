// Stand-in for Minecraft's ParticleOptions (not the real class): particles draw nothing here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
