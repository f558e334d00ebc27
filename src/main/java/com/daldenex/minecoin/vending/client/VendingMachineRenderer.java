package com.daldenex.minecoin.vending.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.daldenex.minecoin.vending.VendingMachineBlock;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Draws the shelf items and the optional floating title of a two-block-tall machine.
 */
public class VendingMachineRenderer implements BlockEntityRenderer<VendingMachineBlockEntity> {

    private final ItemRenderer itemRenderer;
    private final Font font;

    public VendingMachineRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
        this.font = context.getFont();
    }

    @Override
    public void render(VendingMachineBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {

        // Item rendering below passes be.getLevel(), so nothing is drawn without a level.
        if (be == null || be.getLevel() == null) return;
        
        // Renderizamos todo exclusivamente desde la mitad inferior
        if (!be.getBlockState().hasProperty(VendingMachineBlock.HALF)
            || be.getBlockState().getValue(VendingMachineBlock.HALF) != DoubleBlockHalf.LOWER) {
            // Only the lower half draws, so the upper half never duplicates the items. All heights
            // below are measured from the lower block's base.
            return;
        }

        // ── Rotación ───────────────────────────────────────────────────────────
        Direction facing = be.getBlockState().getValue(VendingMachineBlock.FACING);
        poseStack.pushPose();
        // Moves to the block centre at its base so the rotation below turns around the block's
        // vertical axis.
        poseStack.translate(0.5, 0.0, 0.5); // Transladamos al centro en la base (y=0 de esta mitad)

        float rot;
        // NORTH is the unrotated orientation the shelf offsets are laid out for. Vertical facings
        // fall back to it.
        switch (facing) {
            case NORTH -> rot = 0f;
            case EAST  -> rot = -90f;
            case SOUTH -> rot = 180f;
            case WEST  -> rot = 90f;
            default    -> rot = 0f;
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(rot));

        // ── Estantes frontales ──
        // 6 slots (0-5) divididos en 3 filas (estantes separados verticalmente), dos ítems por fila.
        
        float[] shelfY = {1.6875f, 1.2500f, 0.8125f}; // altura de cada estante frontal

        // Shelf s holds slots 2s and 2s+1, top shelf first. For example, shelf 2 shows slots 4 and
        // 5 at height 0.8125.
        for (int s = 0; s < 3; s++) {
            ItemStack slotA = be.getItemInSlot(s * 2);     // Primer ítem de la fila s
            ItemStack slotB = be.getItemInSlot(s * 2 + 1); // Segundo ítem de la fila s

            boolean hasA = !slotA.isEmpty();
            boolean hasB = !slotB.isEmpty();

            if (hasA || hasB) {
                float y = shelfY[s];

                // Profundidad frontal z sobresaliendo del modelo
                float zOffset = 0.18f; 

                // A pair sits at -0.25 and 0.0625. A single item goes to -0.09375, the midpoint:
                // (-0.25 + 0.0625) / 2.
                if (hasA && hasB) {
                    // Ambos ítems lado a lado en el mismo estante
                    renderShelfItem(slotA, -0.25f, y, zOffset, poseStack, buffer, packedLight, packedOverlay, be);
                    renderShelfItem(slotB, 0.0625f, y, zOffset, poseStack, buffer, packedLight, packedOverlay, be);
                } else if (hasA) {
                    // Solo el primer ítem (centrado)
                    renderShelfItem(slotA, -0.09375f, y, zOffset, poseStack, buffer, packedLight, packedOverlay, be);
                } else {
                    // Solo el segundo ítem (centrado)
                    renderShelfItem(slotB, -0.09375f, y, zOffset, poseStack, buffer, packedLight, packedOverlay, be);
                }
            }
        }

        // Popped before the title so the facing rotation does not apply to it. The title
        // translates from the block origin inside its own push/pop.
        poseStack.popPose();

        // ── Identificador Holográfico (Flotando a 2.25f de altura) ──────────────
        if (be.isShowHologram()) {
            Player localPlayer = Minecraft.getInstance().player;
            // Compared as squared distance: 64 means within 8 blocks of the point one block above
            // the lower block's centre.
            if (localPlayer != null && localPlayer.distanceToSqr(
                    be.getBlockPos().getX() + 0.5,
                    be.getBlockPos().getY() + 1.0,
                    be.getBlockPos().getZ() + 0.5) <= 64.0) {
                renderFloatingTitle(be, poseStack, buffer, packedLight);
            }
        }
    }

    /**
     * Renderiza un ítem en miniatura flotando en el estante frontal de la máquina.
     *
     * @param stack       Ítem a renderizar
     * @param x           Offset lateral (centro = 0)
     * @param y           Offset vertical (miniestante)
     * @param z           Offset frontal (sobresaliendo del modelo)
     * @param poseStack   Matriz de transformación local de la entidad (relativa a la mitad inferior)
     * @param buffer      Buffer de consumidores de fuente/ítems
     * @param packedLight Luz recibida
     * @param packedOverlay Sobrecapa
     * @param be          Entidad de bloque actual
     */
    private void renderShelfItem(ItemStack stack, float x, float y, float z,
                                 PoseStack poseStack, MultiBufferSource buffer,
                                 int packedLight, int packedOverlay, VendingMachineBlockEntity be) {
        // Push/pop keeps this item's translate and scale from leaking into the next shelf item.
        poseStack.pushPose();
        poseStack.translate(x, y, z);

        // Escala de miniatura
        float scale = 0.24f;
        poseStack.scale(scale, scale, scale);

        itemRenderer.renderStatic(
            stack,
            ItemDisplayContext.FIXED,
            packedLight,
            packedOverlay,
            poseStack,
            buffer,
            be.getLevel(),
            0
        );
        poseStack.popPose();
    }

    /**
     * Dibuja un cartel flotante holográfico sobre la máquina.
     */
    private void renderFloatingTitle(VendingMachineBlockEntity be, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // At 2.25 from the lower half's base, the title floats 0.25 above the top of the two-block
        // machine.
        poseStack.pushPose();
        // Ubicar a 2.25f de altura (0.25 por encima del borde superior del bloque de 2 bloques)
        poseStack.translate(0.5, 2.25, 0.5); 
        
        // Billboarding (siempre mirando hacia la cámara del jugador)
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        
        // Escala del nametag holográfico
        float scale = 0.025f;
        // Negative X and Y flip the text so it reads upright after turning toward the camera. At
        // 0.025, 40 text units span one block.
        poseStack.scale(-scale, -scale, scale);

        String title = be.getShopTitle();
        String text = "§6★ §e" + title + " §6★";

        // Starting at minus half the width centres the text. For example, a width of 60 starts at
        // -30.
        int textWidth = font.width(text);
        int color = 0xFFFFFFFF;
        int bgColor = 0x88000000;
        
        // Renderizar nametag transparente con vista a través de muros (SEE_THROUGH)
        font.drawInBatch(
            Component.literal(text),
            -textWidth / 2f,
            0f,
            color,
            false,
            poseStack.last().pose(),
            buffer,
            Font.DisplayMode.SEE_THROUGH,
            bgColor,
            packedLight
        );

        poseStack.popPose();
    }
}
