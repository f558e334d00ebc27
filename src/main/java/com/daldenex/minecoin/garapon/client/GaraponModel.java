/*
 * Supplies GeckoLib with the garapon's geometry, animation and texture locations. Geometry and
 * animation are fixed, and the texture is chosen per block entity from its winning ball colour, so
 * one model shows four colour variants. GaraponRenderer builds its renderer on this model.
 */
package com.daldenex.minecoin.garapon.client;

import com.daldenex.minecoin.garapon.GaraponBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GaraponModel extends GeoModel<GaraponBlockEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("minecoin", "geo/block/garapon.geo.json");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("minecoin", "animations/block/garapon.animation.json");

    // 4 textures fixes — une par couleur de boule
    private static final ResourceLocation TEX_WHITE =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/garapon_white.png");
    private static final ResourceLocation TEX_GREEN =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/garapon_green.png");
    private static final ResourceLocation TEX_RED =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/garapon_red.png");
    private static final ResourceLocation TEX_GOLD =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/block/garapon_gold.png");

    @Override
    public ResourceLocation getModelResource(GaraponBlockEntity blockEntity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GaraponBlockEntity blockEntity) {
        // A missing entity falls back to the white texture instead of reaching the switch.
        if (blockEntity == null) return TEX_WHITE;
        // This is read on every texture lookup, so a change to the winning colour shows on the
        // next frame; any colour other than GREEN, RED or GOLD maps to white.
        return switch (blockEntity.getWinningColor()) {
            case GREEN -> TEX_GREEN;
            case RED   -> TEX_RED;
            case GOLD  -> TEX_GOLD;
            default    -> TEX_WHITE;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(GaraponBlockEntity blockEntity) {
        return ANIMATION;
    }
}
