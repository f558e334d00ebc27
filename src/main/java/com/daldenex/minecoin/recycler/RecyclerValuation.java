/*
 * Turns recycler input stacks into a point total. calculateBatchPoints walks every single unit and
 * multiplies its base value from getSingleItemBasePoints by a saturation factor. That factor falls
 * as more units of the same item appear in one batch. Base values come from a first-match chain of
 * categories, where damageable items are scaled by remaining durability against a material tier.
 * All methods are static and keep no state between calls.
 */
package com.daldenex.minecoin.recycler;

import com.daldenex.minecoin.item.CoinItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class RecyclerValuation {

    /**
     * Saturation is counted per Item across the whole batch, not per stack. For example, two
     * stacks of 8 iron ingots (50 each) give units 1–5 at 50 (250), units 6–10 at 38 (190), and
     * units 11–16 at 25 (150), for 590 in total.
     */
    public static int calculateBatchPoints(Iterable<ItemStack> inputs) {
        int total = 0;
        Map<Item, Integer> batchCounts = new HashMap<>();
        
        for (ItemStack stack : inputs) {
            // Empty stacks add nothing and do not advance any item's occurrence count.
            if (stack.isEmpty()) continue;
            
            // Process each item individually to compute diminishing returns per item type
            int count = stack.getCount();
            Item item = stack.getItem();
            
            for (int i = 0; i < count; i++) {
                int currentItemCount = batchCounts.getOrDefault(item, 0) + 1;
                batchCounts.put(item, currentItemCount);
                
                float multiplier = getSaturationMultiplier(currentItemCount);
                int baseVal = getSingleItemBasePoints(stack);
                // Math.round rounds half up, so 50 × 0.75 = 37.5 becomes 38. The max with 0 keeps
                // a unit from ever lowering the total.
                int points = Math.max(0, Math.round(baseVal * multiplier));
                total += points;
            }
        }
        return total;
    }

    /**
     * The first five occurrences earn full points, the sixth to tenth earn 75%, and every later
     * one earns 50%. A value of zero or below also gets 1.0.
     */
    public static float getSaturationMultiplier(int occurrenceInBatch) {
        if (occurrenceInBatch <= 5) {
            return 1.0f; // 100% puntos
        } else if (occurrenceInBatch <= 10) {
            return 0.75f; // 75% puntos
        } else {
            return 0.5f; // 50% puntos
        }
    }

    /**
     * Returns points for one unit, ignoring stack size. The checks run in order and the first
     * match wins, so coins and shulker boxes score 0 even when another rule would also apply.
     */
    public static int getSingleItemBasePoints(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();

        // 1. Monedas del sistema Minecoin
        if (item instanceof CoinItem) {
            return 0;
        }

        // 2. Bloques de desplazamiento portátil (Cajas de Shulker)
        if (item instanceof BlockItem bi && bi.getBlock() instanceof ShulkerBoxBlock) {
            return 0;
        }

        // 3. Equipamiento y herramientas con durabilidad
        if (stack.isDamageableItem()) {
            int maxDurability = stack.getMaxDamage();
            int currentDurability = maxDurability - stack.getDamageValue();
            // The 5% floor gives even a nearly broken item some value. For example, a diamond
            // pickaxe with max damage 1561 and damage 1000 has ratio 561/1561 ≈ 0.359, and 600 ×
            // 0.359 rounds to 216.
            float ratio = Math.max(0.05f, (float) currentDurability / maxDurability); // Mínimo 5% de valor real
            
            // Determinar base según el material del item (1200 = netherite intacto)
            int fullTierPoints = getFullDurabilityBasePoints(stack);
            // The max with 1 means a damageable item always scores at least one point.
            return Math.max(1, Math.round(fullTierPoints * ratio));
        }

        // 4. Materiales de Saqueo Base de Vanilla Explícitos
        if (item == Items.ROTTEN_FLESH || item == Items.BONE || item == Items.STRING) {
            return 2;
        }
        if (item == Items.SPIDER_EYE || item == Items.FERMENTED_SPIDER_EYE) {
            return 3;
        }
        if (item == Items.GUNPOWDER) {
            return 4;
        }
        if (item == Items.ARROW) {
            return 1;
        }
        if (item == Items.FEATHER || item == Items.LEATHER) {
            return 3;
        }
        if (item == Items.EGG || item == Items.WHEAT_SEEDS || item == Items.PUMPKIN_SEEDS || item == Items.MELON_SEEDS) {
            return 1;
        }
        if (item == Items.POISONOUS_POTATO) {
            return 6;
        }
        if (item == Items.SLIME_BALL) {
            return 5;
        }
        if (item == Items.INK_SAC || item == Items.GLOW_INK_SAC) {
            return 3;
        }
        if (item == Items.BLAZE_POWDER || item == Items.MAGMA_CREAM) {
            return 6;
        }
        if (item == Items.GLASS_BOTTLE) {
            return 5;
        }
        if (item == Items.POTION || item == Items.SPLASH_POTION || item == Items.LINGERING_POTION) {
            return 6;
        }
        if (item == Items.BOWL) {
            return 2;
        }

        // 5. Recursos de Metalurgia y Minería
        if (item == Items.COPPER_INGOT) {
            return 30;
        }
        if (item == Items.RAW_COPPER) {
            return 12;
        }
        if (item == Items.IRON_INGOT) {
            return 50; // Métales comunes útiles
        }
        if (item == Items.RAW_IRON) {
            return 20;
        }
        if (item == Items.IRON_NUGGET) {
            return 5;
        }
        if (item == Items.GOLD_INGOT) {
            return 80; // Materiales más valiosos
        }
        if (item == Items.RAW_GOLD) {
            return 30;
        }
        if (item == Items.GOLD_NUGGET) {
            return 8;
        }

        // 6. Bloques Genéricos de Construcción en Masa (No valen puntos)
        if (isCommonConstructionBlock(item)) {
            return 0;
        }

        // 7. Items Curables o Comida de Baja Categoría
        if (stack.has(DataComponents.FOOD)) {
            return 2;
        }

        // 8. Madera y palos
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        String path = id.getPath();
        if (path.contains("wood") || path.contains("log") || path.contains("plank")) {
            return 1; // Madera suelta vale apenas 1 pt por unidad
        }
        if (path.contains("stick")) {
            return 1;
        }

        // 9. Fallback universal: todo lo demás vale 1 pt
        return 1;
    }

    /**
     * Picks a tier from substrings of the registry path, trying netherite down to wood in order.
     * For example, "golden_sword" contains "gold" and scores 120. Items that match no material
     * fall back to class checks and then to 50.
     */
    private static int getFullDurabilityBasePoints(ItemStack stack) {
        Item item = stack.getItem();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        String name = id.getPath().toLowerCase();

        // Evaluar por materiales comunes de Vanilla en el nombre
        if (name.contains("netherite")) return 1200; // Muy valioso
        if (name.contains("diamond")) return 600;    // Alto valor
        if (name.contains("iron")) return 200;       // Medio-Alto
        if (name.contains("chainmail")) return 160;   // Medio
        if (name.contains("gold")) return 120;       // Medio-Bajo
        if (name.contains("leather")) return 60;      // Bajo
        if (name.contains("stone")) return 50;        // Bajo
        if (name.contains("wood")) return 30;         // Muy Bajo
        
        // Armas y utensilios comunes genéricos
        if (item instanceof BowItem || item instanceof CrossbowItem) {
            return 80;
        }
        if (item instanceof FishingRodItem) {
            return 50;
        }
        if (item instanceof ShearsItem || item instanceof FlintAndSteelItem) {
            return 60;
        }
        if (item instanceof ShieldItem) {
            return 100;
        }

        return 50; // Base por defecto para tools desconocidas
    }

    /**
     * Compares by identity against exactly nine items, so variants such as red sand are not
     * included.
     */
    private static boolean isCommonConstructionBlock(Item item) {
        return item == Items.COBBLESTONE || 
               item == Items.DIRT || 
               item == Items.STONE || 
               item == Items.NETHERRACK || 
               item == Items.GRANITE || 
               item == Items.DIORITE || 
               item == Items.ANDESITE || 
               item == Items.GRAVEL || 
               item == Items.SAND;
    }
}
