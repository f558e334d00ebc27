package com.daldenex.minecoin.recycler;

import com.daldenex.minecoin.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Turns shredded points into copper coins plus one independent lucky roll per coin.
 */
public class RecyclerLuckyTable {
    
    // --- SISTEMA DE SUERTE VANILLA (SCRAP LOOT TABLE) ---
    // Rareza representada en porcentajes para cálculo directo:
    // Oro (0.3%), Plata (3.0%), Ticket (5.0%), Cobre (6.0%), Hierro (4.0%), Pepita de Oro (2.5%), Diamante (0.1%)
    
    public record ShredResult(int copperCoins, List<ItemStack> luckyDrops) {}

    /**
     * hundredsOfPoints is both the coin count and the roll count. 5 gives 5 coins and 5 rolls.
     * Zero or a negative value makes no rolls, and the coin count passes through unchanged.
     */
    public static ShredResult processBatch(int hundredsOfPoints, RandomSource random) {
        int copperCoins = hundredsOfPoints; // 1 centena = 100 puntos = 1 moneda de cobre (100 pts)
        List<ItemStack> luckyDrops = new ArrayList<>();

        // Para cada moneda de cobre generada, hay una oportunidad de Suerte basada en rarezas
        for (int i = 0; i < hundredsOfPoints; i++) {
            ItemStack lucky = rollSingleLuckyDrop(random);
            if (!lucky.isEmpty()) {
                luckyDrops.add(lucky);
            }
        }

        return new ShredResult(copperCoins, luckyDrops);
    }

    private static ItemStack rollSingleLuckyDrop(RandomSource random) {
        // roll is in [0, 100), so the thresholds below read directly as percentages.
        float roll = random.nextFloat() * 100.0f;

        // Tabla de rarezas directas (umbrales acumulados)
        if (roll < 0.3f) return new ItemStack(ModItems.GOLD_COIN.get()); // 0.3% Muy Raro (Moneda de Oro)
        if (roll < 3.3f) return new ItemStack(ModItems.SILVER_COIN.get()); // 3.0% Raro (Moneda de Plata)
        if (roll < 8.3f) return new ItemStack(ModItems.TICKET_LUCKY_3.get()); // 5.0% Raro (Ticket Lucky 3)
        if (roll < 14.3f) return new ItemStack(Items.COPPER_INGOT); // 6.0% Común (Lingote de Cobre)
        if (roll < 18.3f) return new ItemStack(Items.IRON_INGOT); // 4.0% Común (Lingote de Hierro)
        if (roll < 20.8f) return new ItemStack(Items.GOLD_NUGGET); // 2.5% Muy Raro (Pepita de Oro)
        if (roll < 20.9f) return new ItemStack(Items.DIAMOND); // 0.1% Extremadamente Raro (Diamante!)

        // Rolls from 20.9 up, 79.1% of them, give nothing.
        return ItemStack.EMPTY; // Probabilidad restante de no ganar nada
    }
}
