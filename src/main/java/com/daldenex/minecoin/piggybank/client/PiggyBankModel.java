/*
 * Supplies GeckoLib with the geometry, animation and texture locations for the piggy bank block
 * entity. The model and animation files are fixed for every instance, and only the texture
 * changes: it is chosen per call from the entity's current upgrade.
 */
package com.daldenex.minecoin.piggybank.client;

import com.daldenex.minecoin.piggybank.PiggyBankBlockEntity;
import com.daldenex.minecoin.piggybank.PiggyUpgrade;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PiggyBankModel extends GeoModel<PiggyBankBlockEntity> {

    /**
     * All three resource kinds live under the "minecoin" namespace, so these paths are relative to
     * that mod's asset folders.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("minecoin", "geo/block/piggy_bank.geo.json");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("minecoin", "animations/block/piggy_bank.animation.json");

    // Texturas específicas por mejora
    private static final ResourceLocation TEX_CLASSIC = ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/piggy_bank_classic.png");
    private static final ResourceLocation TEX_GOLDEN = ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/piggy_bank_golden.png");
    private static final ResourceLocation TEX_OBSIDIAN = ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/piggy_bank_obsidian.png");

    @Override
    public ResourceLocation getModelResource(PiggyBankBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(PiggyBankBlockEntity animatable) {
        // A null animatable gets the classic texture, so this method never needs an upgrade to
        // return a location.
        if (animatable == null) return TEX_CLASSIC;

        // Only GOLDEN and OBSIDIAN have their own textures; any other upgrade value falls through
        // to the classic texture below.
        if (animatable.getUpgrade() == PiggyUpgrade.GOLDEN) {
            return TEX_GOLDEN;
        } else if (animatable.getUpgrade() == PiggyUpgrade.OBSIDIAN) {
            return TEX_OBSIDIAN;
        }

        return TEX_CLASSIC;
    }

    @Override
    public ResourceLocation getAnimationResource(PiggyBankBlockEntity animatable) {
        return ANIMATION;
    }
}
