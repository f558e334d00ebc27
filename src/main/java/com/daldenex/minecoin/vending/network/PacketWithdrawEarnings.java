/*
 * Asks the server to pay out everything a vending machine of either kind has earned to the
 * requesting player. The packet holds only the position. On the server thread the handler checks
 * reach and ownership, then passes the player to the machine's own withdrawal method, which
 * decides where the items go.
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

public record PacketWithdrawEarnings(BlockPos pos) implements CustomPacketPayload {
    public static final Type<PacketWithdrawEarnings> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "withdraw_vending_earnings"));
    public static final StreamCodec<FriendlyByteBuf, PacketWithdrawEarnings> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeBlockPos(packet.pos),
        buf -> new PacketWithdrawEarnings(buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final PacketWithdrawEarnings packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (!player.canInteractWithBlock(packet.pos, 1.0)) return;
                BlockEntity be = player.level().getBlockEntity(packet.pos);
                if (be instanceof VendingMachineBlockEntity vending) {
                    // A player who is not the owner gets nothing and no message.
                    if (vending.isOwner(player)) {
                        vending.withdrawAllEarnings(player);
                    }
                } else if (be instanceof LargeVendingMachineBlockEntity largeVending) {
                    if (largeVending.isOwner(player)) {
                        largeVending.withdrawAllEarnings(player);
                    }
                }
            }
        });
    }
}
