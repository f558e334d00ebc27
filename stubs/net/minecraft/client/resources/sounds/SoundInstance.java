// Stand-in for Minecraft's SoundInstance (not the real class).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
