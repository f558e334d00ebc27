// Stand-in for Minecraft's SoundType (not the real class): names only, nothing is played.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType CHAIN = new SoundType();
    public static final SoundType LANTERN = new SoundType();
    public static final SoundType DECORATED_POT = new SoundType();
}
