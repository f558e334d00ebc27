// Stand-in for Minecraft's ParticleTypes (not the real class): the particle types MineCoin names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new ParticleType<>("entity_effect");
    public static final SimpleParticleType FIREWORK = simple("firework");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType PORTAL = simple("portal");
    public static final SimpleParticleType SCULK_CHARGE_POP = simple("sculk_charge_pop");
    public static final SimpleParticleType SNOWFLAKE = simple("snowflake");
    public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");
    public static final SimpleParticleType WAX_OFF = simple("wax_off");

    private ParticleTypes() {}

    /**
     * Builds the type without registering it, unlike Minecraft, which registers each particle type
     * in BuiltInRegistries.PARTICLE_TYPE.
     */
    private static SimpleParticleType simple(String name) { return new SimpleParticleType(name); }
}
