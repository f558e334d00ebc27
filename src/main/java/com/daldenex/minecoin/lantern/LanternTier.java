package com.daldenex.minecoin.lantern;

import com.daldenex.minecoin.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Miner's lantern tiers.
 *
 * Each tier defines its fuel coin, burn ticks gained per coin, effect radius,
 * burn time cap and display colours:
 *   • Copper  — 12 coins fill it
 *   • Silver  — 10 coins fill it
 *   • Golden  — 12 coins fill it
 */
public enum LanternTier {

    /**
     * Burn cap divided by ticks per coin gives the coin counts above, e.g. 72,000 / 6,000 = 12.
     */
    COPPER(
            "copper",
            () -> ModItems.COPPER_COIN.get(),
            6_000,        // 5 min per coin
            16,           // radius
            72_000,       // 12 coins before the hard cap
            ChatFormatting.GOLD,
            "§6"
    ),
    SILVER(
            "silver",
            () -> ModItems.SILVER_COIN.get(),
            14_400,       // 12 min per coin
            20,
            144_000,      // 10 coins before the hard cap
            ChatFormatting.AQUA,
            "§b"
    ),
    GOLD(
            "golden",
            () -> ModItems.GOLD_COIN.get(),
            30_000,       // 25 min per coin
            24,
            360_000,      // 12 coins before the hard cap
            ChatFormatting.YELLOW,
            "§e"
    );

    private final String id;
    private final Supplier<net.minecraft.world.item.Item> fuelCoin;
    private final int ticksPerCoin;
    private final int radius;
    private final int maxBurnTime;
    private final ChatFormatting formatting;
    private final String colorCode;

    LanternTier(String id, Supplier<net.minecraft.world.item.Item> fuelCoin,
                int ticksPerCoin, int radius, int maxBurnTime,
                ChatFormatting formatting, String colorCode) {
        this.id = id;
        this.fuelCoin = fuelCoin;
        this.ticksPerCoin = ticksPerCoin;
        this.radius = radius;
        this.maxBurnTime = maxBurnTime;
        this.formatting = formatting;
        this.colorCode = colorCode;
    }

    public String getId() {
        return id;
    }

    /**
     * Resolved through the supplier on each call rather than when the enum constants are built.
     */
    public net.minecraft.world.item.Item getFuelCoin() {
        return fuelCoin.get();
    }

    public int getTicksPerCoin() {
        return ticksPerCoin;
    }

    /**
     * Integer division by 1200 ticks per minute, e.g. 14,400 gives 12; leftover seconds are
     * dropped.
     */
    public int getMinutesPerCoin() {
        return ticksPerCoin / 1200;
    }

    public int getRadius() {
        return radius;
    }

    public int getMaxBurnTime() {
        return maxBurnTime;
    }

    public ChatFormatting getFormatting() {
        return formatting;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Called once a second for each player in range, and every duration outlasts that 20-tick
     * interval, so effects stay unbroken nearby and lapse within about 12 seconds of leaving.
     */
    public void applyBeaconEffects(Player player) {
        // Each tier applies its own buff set
        switch (this) {
            case COPPER -> {
                // Local miner convenience buffs
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 240, 0, true, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, true, true));
            }
            case SILVER -> {
                // Buffed speedy miner kit
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 240, 1, true, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 240, 0, true, true, true));
            }
            case GOLD -> {
                // Buffed miner with some combat utility
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 240, 1, true, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 240, 0, true, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 240, 0, true, true, true));
            }
        }
    }
}
