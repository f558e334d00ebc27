/*
 * Switches a vending machine of either kind between admin and normal mode from a client request.
 * The handler runs on the server thread and accepts only players in creative mode or with
 * permission level 2. The block must also be within reach, and then the requested flag is set on
 * whichever machine is at the position. Admin mode is what lets the buy handler skip stock and
 * earnings.
 */
package com.daldenex.minecoin.vending.network;

import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketToggleAdminMode(BlockPos pos, boolean isAdmin) implements CustomPacketPayload {
    public static final Type<PacketToggleAdminMode> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "toggle_admin_mode"));
    public static final StreamCodec<FriendlyByteBuf, PacketToggleAdminMode> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.pos);
            // The new mode is sent as a plain boolean, so a repeated packet sets the same value
            // again rather than flipping it twice.
            buf.writeBoolean(packet.isAdmin);
        },
        buf -> new PacketToggleAdminMode(buf.readBlockPos(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final PacketToggleAdminMode packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Ownership is not checked here, unlike the other vending packets; permission
                // alone decides. Survival players without operator level are refused without a
                // message.
                if (!player.isCreative() && !player.hasPermissions(2)) return;
                if (!player.canInteractWithBlock(packet.pos, 1.0)) return;

                BlockEntity be = player.level().getBlockEntity(packet.pos);
                if (be instanceof VendingMachineBlockEntity vending) {
                    vending.setAdmin(packet.isAdmin);
                } else if (be instanceof LargeVendingMachineBlockEntity largeVending) {
                    largeVending.setAdmin(packet.isAdmin);
                }
            }
        });
    }
}
