package com.daldenex.minecoin.gumball;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Enum defining the six flavors of gumball produced by the Gumball Machine.
 *
 * <p>Each flavor has a display ID (used in translation keys), a color code for chat
 * text, a relative probability weight, and an RGB particle color for visual
 * effects.</p>
 *
 * <p>Use {@link #getRandom(Random)} to roll a flavor using the weight system, and
 * {@link #applyEffect(LivingEntity)} to apply the consumer effect when a player eats it.</p>
 */
public enum GumballType {

    /** Red candy shell. Grants temporary speed and knockback to nearby monsters. Weight: 19. */
    STRAWBERRY("strawberry", "§c", 19, 0xFF3B56),

    /** Yellow candy shell. Grants slow-falling and jump boost. Weight: 19. */
    LEMON("lemon", "§e", 19, 0xFFE043),

    /** Mint-green candy shell. Grants water-breathing and extinguishes fire. Weight: 19. */
    MINT("mint", "§b", 19, 0x4DEEEA),

    /** Green candy shell. Grants haste (digging speed) and removes mining fatigue and slowness. Weight: 19. */
    APPLE("apple", "§a", 19, 0x76FF03),

    /** Purple candy shell. Teleports the player 8 blocks in their look direction. Weight: 19. */
    GRAPE("grape", "§d", 19, 0xAA00FF),

    /** Multicolored "jackpot" shell. Grants luck and regeneration. Weight: 5. */
    RAINBOW("rainbow", "§6", 5, 0xFFD700);

    /**
     * The constant order together with the weights decides which roll range maps to each flavor in
     * getRandom.
     */
    private final String id;
    private final String colorCode;
    private final int weight;
    /** RGB color used for particle effects on feeding. */
    private final int particleColor;

    /**
     * Weights must be non-negative, and their sum must be positive for getRandom to work.
     */
    GumballType(String id, String colorCode, int weight, int particleColor) {
        this.id = id;
        this.colorCode = colorCode;
        this.weight = weight;
        this.particleColor = particleColor;
    }

    /** Returns the internal string ID used in translation keys. */
    public String getId() {
        return id;
    }

    /** Returns the Minecraft color/formatting code for chat display (e.g. {@code "§c"}). */
    public String getColorCode() {
        return colorCode;
    }

    /** Returns the relative probability weight for random rolling. */
    public int getWeight() {
        return weight;
    }

    /** Returns the RGB particle color used when the gumball takes effect. */
    public int getParticleColor() {
        return particleColor;
    }

    /**
     * Rolls a random gumball type using the weight-based probability system.
     *
     * @param random the random number generator to use.
     * @return a randomly chosen {@link GumballType}.
     */
    public static GumballType getRandom(Random random) {
        // With the current weights the total is 19*5 + 5 = 100, so each weight is a percentage.
        // Rolls 0-18 give STRAWBERRY, 76-94 give GRAPE, and 95-99 give RAINBOW.
        int totalWeight = 0;
        for (var t : values()) totalWeight += t.weight;
        // nextInt throws when totalWeight is not positive.
        int roll = random.nextInt(totalWeight);
        int current = 0;
        for (var t : values()) {
            current += t.weight;
            // The roll is strictly less than the running sum, so a zero-weight type is never
            // picked.
            if (roll < current) return t;
        }
        // Fallback should never be reached
        return STRAWBERRY;
    }

    /**
     * Applies the specific gumball effect to the eating entity.
     *
     * <p>Also spawns particles and plays sound effects where appropriate. Particles and
     * sounds are guarded by a {@link ServerLevel} check; no-op on the client side.</p>
     *
     * @param entity the living entity consuming the gumball.
     */
    public void applyEffect(LivingEntity entity) {
        // Effects, teleports and particles run only on the server.
        if (entity.level().isClientSide) return;

        // Particles for most flavors come out at eye height.
        double x = entity.getX(), y = entity.getY() + entity.getEyeHeight(), z = entity.getZ();

        // Send a burst of color-tinted entity_effect particles before applying the effect
        if (entity.level() instanceof ServerLevel server) {
            // Extract RGB components from the integer color
            float r = ((particleColor >> 16) & 0xFF) / 255f;
            // For STRAWBERRY, 0xFF3B56 splits into 255, 59 and 86, which gives about 1.0, 0.23 and
            // 0.34.
            float g = ((particleColor >> 8) & 0xFF) / 255f;
            float b = (particleColor & 0xFF) / 255f;
            server.sendParticles(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, r, g, b),
                    x, y, z, 20, 0.3, 0.3, 0.3, 0.5);
        }

        // This is a switch statement, so a type without a case only gets the tinted particles.
        switch (this) {

            case STRAWBERRY -> {
                // Temporary speed, also flings nearby monsters with a strong push
                entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 45, 1));
                AABB box = entity.getBoundingBox().inflate(3.5);
                // Passing the eater as the excluded entity keeps it out of the results. Only
                // Monster instances within 3.5 blocks of its box are pushed.
                List<Entity> near = entity.level().getEntities(entity, box, e -> e instanceof Monster);
                for (Entity e : near) {
                    // The horizontal direction has length 1.2, and the vertical speed is fixed at
                    // 0.35 whatever the height difference.
                    Vec3 dir = e.position().subtract(entity.position()).multiply(1, 0, 1).normalize().scale(1.2);
                    e.setDeltaMovement(dir.x, 0.35, dir.z);
                    // Marks the entity so its new velocity is sent to clients.
                    e.hurtMarked = true;
                }
            }

            case LEMON -> {
                // Light & airy: slow falling + jump boost
                entity.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20 * 60, 0));
                entity.addEffect(new MobEffectInstance(MobEffects.JUMP, 20 * 60, 1));
            }

            case MINT -> {
                // Fresh & cool: water breathing + fire extinguishing
                entity.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 20 * 120, 0));
                if (entity.isOnFire()) entity.clearFire();
                if (entity.level() instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.SNOWFLAKE, x, y, z, 15, 0.4, 0.4, 0.4, 0.05);
                }
            }

            case APPLE -> {
                // Crunchy & productive: haste + clears mining fatigue and slowness
                entity.removeEffect(MobEffects.DIG_SLOWDOWN);
                entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
                entity.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 20 * 45, 1));
                if (entity.level() instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y, z, 12, 0.4, 0.4, 0.4, 0.1);
                }
            }

            case GRAPE -> {
                // Trippy mobility: short-range teleport in look direction (safe ceiling clamp)
                Vec3 look = entity.getLookAngle().normalize();
                // Moves 8 blocks along the full look vector, so looking up or down also changes Y.
                double targetX = entity.getX() + look.x * 8;
                double targetY = entity.getY() + look.y * 8;
                double targetZ = entity.getZ() + look.z * 8;

                // Clamp Y to the world build range to avoid teleporting into the void or sky
                if (targetY < entity.level().getMinBuildHeight() + 1)
                    targetY = entity.level().getMinBuildHeight() + 1;
                if (targetY > entity.level().getMaxBuildHeight() - 2)
                    targetY = entity.level().getMaxBuildHeight() - 2;

                if (entity.level() instanceof ServerLevel server) {
                    // These particles are sent before teleportTo, because the entity's position
                    // changes afterwards.
                    server.sendParticles(ParticleTypes.PORTAL, entity.getX(), entity.getY() + 1, entity.getZ(),
                            30, 0.5, 0.5, 0.5, 0.8);
                }

                entity.teleportTo(targetX, targetY, targetZ);
                // Clears fall distance built up before the teleport, so the jump itself does not
                // cause fall damage.
                entity.resetFallDistance();

                if (entity.level() instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.PORTAL, targetX, targetY + 1, targetZ,
                            30, 0.5, 0.5, 0.5, 0.8);
                    server.playSound(null, targetX, targetY, targetZ,
                            SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1f, 1.2f);
                }
            }

            case RAINBOW -> {
                // Jackpot effect: luck + regeneration
                entity.addEffect(new MobEffectInstance(MobEffects.LUCK, 20 * 90, 1));
                entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 30, 1));
                if (entity.level() instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, x, y, z, 35, 0.5, 0.5, 0.5, 0.4);
                    server.playSound(null, x, y, z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                            SoundSource.PLAYERS, 1f, 1.3f);
                }
            }
        }
    }
}
