package com.daldenex.minecoin.gumball;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A gumball of one flavour. It is eaten like food, and finishing it applies the flavour's effect
 * (GumballType.applyEffect).
 */
public class GumballItem extends Item {

    private final GumballType type;

    /**
     * Sets its own properties: a small snack that can be eaten even when the player is not hungry.
     */
    public GumballItem(GumballType type) {
        super(new Item.Properties().food(new FoodProperties.Builder()
                .nutrition(1)
                .saturationModifier(0.1f)
                .alwaysEdible()
                .build()));
        this.type = type;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        type.applyEffect(entity);
        return super.finishUsingItem(stack, level, entity);
    }
}
