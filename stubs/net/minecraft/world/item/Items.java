// Stand-in for Minecraft's Items (not the real class): the vanilla items MineCoin names, registered under minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    static {
        // Vanilla blocks register first, as in the game.
        try {
            Class.forName("net.minecraft.world.level.block.Blocks", true, Items.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // no vanilla blocks in this build
        }
    }

    public static final Item AIR = register("air", new Item.Properties());
    public static final Item ANDESITE = register("andesite", new Item.Properties());
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item BRICK = register("brick", new Item.Properties());
    public static final Item CLAY_BALL = register("clay_ball", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item DIORITE = register("diorite", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item GRANITE = register("granite", new Item.Properties());
    public static final Item GRAVEL = register("gravel", new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
    public static final Item INK_SAC = register("ink_sac", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item LINGERING_POTION = register("lingering_potion", new Item.Properties().stacksTo(1));
    public static final Item MAGMA_CREAM = register("magma_cream", new Item.Properties());
    public static final Item MELON_SEEDS = register("melon_seeds", new Item.Properties());
    public static final Item NETHERRACK = register("netherrack", new Item.Properties());
    /**
     * This food gives no poison effect chance here, unlike Minecraft.
     */
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    /**
     * This food gives no hunger effect chance here, unlike Minecraft.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.1F).build()));
    public static final Item SAND = register("sand", new Item.Properties());
    public static final Item SLIME_BALL = register("slime_ball", new Item.Properties());
    /**
     * This food gives no poison effect chance here, unlike Minecraft.
     */
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.8F).build()));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1));
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());

    private Items() {}

    private static Item register(String name, Item.Properties properties) {
        // Every entry is a plain Item here, so stone, dirt and the other blocks are not block
        // items and never enter Item.BY_BLOCK, and eggs, potions, bottles and arrows have none of
        // the behaviour their Minecraft classes give them.
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
