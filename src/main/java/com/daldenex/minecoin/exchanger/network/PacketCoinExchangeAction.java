/*
 * Client-to-server request to run COMPACT, BREAKDOWN or OPTIMIZE on the coin exchanger at a block
 * position. The record is written as the position followed by the action enum and read back in
 * that same order. handle runs on the game thread and passes the action to the block entity only
 * when the sender's open menu matches that position.
 */
package com.daldenex.minecoin.exchanger.network;

import com.daldenex.minecoin.exchanger.CoinExchangerBlockEntity;
import com.daldenex.minecoin.exchanger.CoinExchangerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketCoinExchangeAction(BlockPos pos, Action action) implements CustomPacketPayload {

    public enum Action { COMPACT, BREAKDOWN, OPTIMIZE }

    public static final Type<PacketCoinExchangeAction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "coin_exchange_action"));

    /**
     * Encoding delegates to write and decoding to the buffer constructor, so both must keep the
     * same field order: block position first, then the action.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketCoinExchangeAction> STREAM_CODEC =
            CustomPacketPayload.codec(
                    (packet, buf) -> packet.write(buf),
                    PacketCoinExchangeAction::new
            );

    public PacketCoinExchangeAction(FriendlyByteBuf buf) {
        this(buf.readBlockPos(), buf.readEnum(Action.class));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeEnum(action);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCoinExchangeAction pkt, IPayloadContext ctx) {
        // enqueueWork moves the checks and the action onto the main game thread, where world and
        // menu state can be touched.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // The action runs only if the player has an exchanger menu open for the same position
            // the packet names, and that menu still passes stillValid.
            if (!(player.containerMenu instanceof CoinExchangerMenu menu)
                    || !pkt.pos().equals(menu.getBlockPos())
                    || !menu.stillValid(player)) return;
            BlockEntity be = player.level().getBlockEntity(pkt.pos());
            if (!(be instanceof CoinExchangerBlockEntity exchanger)) return;
            exchanger.handleAction(player, pkt.action());
        });
    }
}
