/*
 * Draws the dynamic parts of a large vending machine in the world: the items in its 18 slots as
 * small icons on three shelves, and, when enabled, a floating shop title. Only the block entity in
 * the lower-centre part of the machine draws, so the multi-block structure renders its contents
 * once. Items are laid out in the block's local frame, rotated to the block's facing. Each shelf
 * keeps only its non-empty slots and spreads them using preset X positions for that item count.
 * The title is drawn separately in an unrotated frame and turned toward the camera.
 */
package com.daldenex.minecoin.vending.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.daldenex.minecoin.vending.LargeVendingMachineBlock;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingPart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class LargeVendingMachineRenderer implements BlockEntityRenderer<LargeVendingMachineBlockEntity> {

    private final ItemRenderer itemRenderer;
    private final Font font;

    public LargeVendingMachineRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
        this.font = context.getFont();
    }

    @Override
    public void render(LargeVendingMachineBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Without a level there is nothing to pass to the item renderer, so nothing is drawn.
        if (be == null || be.getLevel() == null) return;

        // Only render items and dynamic elements on the lower half center
        if (!be.getBlockState().hasProperty(LargeVendingMachineBlock.HALF) ||
                be.getBlockState().getValue(LargeVendingMachineBlock.HALF) != DoubleBlockHalf.LOWER) {
            return;
        }

        // Blocks missing the PART or HALF property are skipped rather than read, because getValue
        // would fail on a missing property.
        if (!be.getBlockState().hasProperty(LargeVendingMachineBlock.PART) ||
                be.getBlockState().getValue(LargeVendingMachineBlock.PART) != VendingPart.CENTER) {
            return;
        }

        Direction facing = be.getBlockState().getValue(LargeVendingMachineBlock.FACING);

        poseStack.pushPose();
        // Translate to the block center
        poseStack.translate(0.5, 0.0, 0.5);

        // Rotate to match the block's facing
        float rotation = switch (facing) {
            // Turns the local frame so the shelf layout faces the same way as the block; NORTH and
            // any other value need no rotation.
            case EAST -> -90.0f;
            case SOUTH -> 180.0f;
            case WEST -> 90.0f;
            default -> 0.0f; // NORTH
        };
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));

        // Shelf Y offsets
        float[] shelfYOffsets = new float[] {1.6875f, 1.25f, 0.8125f};
        
        // Shelf 0 is the top shelf (highest Y offset) and holds slots 0–5, shelf 1 holds slots
        // 6–11 and shelf 2 holds slots 12–17.
        for (int shelf = 0; shelf < 3; shelf++) {
            // Collect the non-empty items of this shelf
            java.util.List<ItemStack> shelfItems = new java.util.ArrayList<>();
            for (int col = 0; col < 6; col++) {
                int slotIndex = shelf * 6 + col;
                ItemStack item = be.getItemInSlot(slotIndex);
                if (!item.isEmpty()) {
                    shelfItems.add(item);
                }
            }

            // A shelf with no items is skipped entirely.
            if (shelfItems.isEmpty()) continue;

            // Render the items of this shelf at preset X offsets
            float shelfY = shelfYOffsets[shelf];
            // A small positive Z offset places the items slightly forward of the block centre in
            // the rotated frame.
            float localItemZ = 0.18f;

            int n = shelfItems.size();
            // Empty slots are dropped before layout, so items are spaced by count, not by slot
            // position: if only slots 7 and 10 hold items, shelf 1 uses the two-item offsets
            // -0.6563 and 0.4688.
            float[] xOffsets = getShelfXOffsets(n);

            for (int i = 0; i < n; i++) {
                renderShelfItem(shelfItems.get(i), xOffsets[i], shelfY, localItemZ, poseStack, buffer, packedLight, packedOverlay, be);
            }
        }

        poseStack.popPose();

        // Render the floating shop title when the player is within 8 blocks
        if (be.isShowHologram()) {
            Player localPlayer = Minecraft.getInstance().player;
            // Compares squared distance with 64, which is 8 blocks, measured from the point one
            // block above the machine's base.
            if (localPlayer != null && localPlayer.distanceToSqr(be.getBlockPos().getX() + 0.5, be.getBlockPos().getY() + 1.0, be.getBlockPos().getZ() + 0.5) <= 64.0) {
                renderFloatingTitle(be, poseStack, buffer, packedLight);
            }
        }
    }

    /**
     * Each item gets its own push/pop so its translate and scale do not affect the next item.
     */
    private void renderShelfItem(ItemStack stack, float localX, float localY, float localZ, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, LargeVendingMachineBlockEntity be) {
        poseStack.pushPose();
        poseStack.translate(localX, localY, localZ);

        // Downscale the item to fit on the shelf
        poseStack.scale(0.24f, 0.24f, 0.24f);

        // The FIXED display context with seed 0 renders each icon the same way every frame.
        itemRenderer.renderStatic(
            stack,
            net.minecraft.world.item.ItemDisplayContext.FIXED,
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
     * Returns exactly n offsets for n from 1 to 5; any other count gets the six-item layout. The
     * caller never passes more than six, since each shelf has six columns.
     */
    private static float[] getShelfXOffsets(int n) {
        return switch (n) {
            case 1 -> new float[] {-0.0938f};
            case 2 -> new float[] {-0.6563f, 0.4688f};
            case 3 -> new float[] {-0.9688f, -0.0938f, 0.7813f};
            case 4 -> new float[] {-1.125f, -0.4375f, 0.25f, 0.9375f};
            case 5 -> new float[] {-1.1563f, -0.625f, -0.0938f, 0.4375f, 0.9688f};
            default -> new float[] {-1.125f, -0.7188f, -0.2188f, 0.2813f, 0.75f, 1.0625f};
        };
    }

    private void renderFloatingTitle(LargeVendingMachineBlockEntity be, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        // Translate to floating position above the machine
        poseStack.translate(0.5, 2.25, 0.5);

        // Rotate to face camera
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());

        // The negative X and Y scale flips the font's down-and-right text space to read upright
        // and left to right in the world; 0.025 shrinks glyph pixels to world units.
        poseStack.scale(-0.025f, -0.025f, 0.025f);

        String title = be.getShopTitle();
        String text = "§6★ §e" + title + " §6★";

        int textWidth = font.width(text);
        // Shifting by half the text width centres the label on the machine.
        float xOffset = -textWidth / 2.0f;

        // Text visible through blocks, with a translucent background
        font.drawInBatch(
                Component.literal(text),
                xOffset,
                0,
                0xFFFFFFFF,
                false,
                poseStack.last().pose(),
                buffer,
                Font.DisplayMode.SEE_THROUGH,
                0x88000000,
                packedLight
        );

        // Popping here restores the pose stack to what render had after its own pop.
        poseStack.popPose();
    }
}
