/*
 * Renders the garapon block entity through GeckoLib, giving GeoBlockRenderer a new GaraponModel
 * that picks geometry, animation and coloured texture.
 */
package com.daldenex.minecoin.garapon.client;

import com.daldenex.minecoin.garapon.GaraponBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class GaraponRenderer extends GeoBlockRenderer<GaraponBlockEntity> {

    public GaraponRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new GaraponModel());
    }
}
