// Stand-in for Minecraft's MobEffect (not the real class): only what MineCoin calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    protected MobEffect(String descriptionId) { this.descriptionId = descriptionId; }

    @Override public String toString() { return descriptionId; }
}
