/*
 * Carries a trade edit from client to server: the machine position, the trade slot index and the
 * whole trade. The trade is encoded by VendingTrade's own methods after the position and index. On
 * the server thread the handler requires a non-negative index, block reach and ownership of
 * whichever machine kind stands there before storing the trade. A request that fails any check is
 * dropped with no reply.
 */
package com.daldenex.minecoin.vending.network;

import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingTrade;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketSetVendingTrade(BlockPos pos, int tradeIndex, VendingTrade trade) implements CustomPacketPayload {
    public static final Type<PacketSetVendingTrade> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "set_vending_trade"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketSetVendingTrade> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.pos);
            buf.writeInt(packet.tradeIndex);
            // The trade is written last, and the decoder reads position, index and then trade in
            // that same order.
            packet.trade.encode(buf);
        },
        buf -> new PacketSetVendingTrade(buf.readBlockPos(), buf.readInt(), VendingTrade.decode(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final PacketSetVendingTrade packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (packet.tradeIndex < 0 || !player.canInteractWithBlock(packet.pos, 1.0)) return;
                BlockEntity be = player.level().getBlockEntity(packet.pos);
                if (be instanceof VendingMachineBlockEntity vending) {
                    // A player who is not the owner is refused quietly, and the trade stays as it
                    // was.
                    if (vending.isOwner(player)) {
                        vending.setTrade(packet.tradeIndex, packet.trade);
                    }
                } else if (be instanceof LargeVendingMachineBlockEntity largeVending) {
                    if (largeVending.isOwner(player)) {
                        largeVending.setTrade(packet.tradeIndex, packet.trade);
                    }
                }
            }
        });
    }
}
