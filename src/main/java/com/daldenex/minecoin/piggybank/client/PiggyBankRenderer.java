/*
 * Draws the piggy bank block entity through GeckoLib with a PiggyBankModel, first shrinking or
 * enlarging it by the scale of the entity's current stage. The scale is applied inside its own
 * pose-stack entry, so it affects only this draw.
 */
package com.daldenex.minecoin.piggybank.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.daldenex.minecoin.piggybank.PiggyBankBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PiggyBankRenderer extends GeoBlockRenderer<PiggyBankBlockEntity> {

    public PiggyBankRenderer(BlockEntityRendererProvider.Context context) {
        super(new PiggyBankModel());
    }

    @Override
    public void render(PiggyBankBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Pushing here and popping after the draw keeps the scale from leaking into whatever is
        // rendered next with the same pose stack.
        poseStack.pushPose();

        // With a null entity no transform is applied and the model draws at its normal size.
        if (entity != null) {
            float scale = entity.getStage().getScale();
            // Escalar desde el centro de la base del bloque
            poseStack.translate(0.5, 0.0, 0.5);
            poseStack.scale(scale, scale, scale);
            poseStack.translate(-0.5, 0.0, -0.5);
        }

        super.render(entity, partialTick, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.popPose();
    }
}
