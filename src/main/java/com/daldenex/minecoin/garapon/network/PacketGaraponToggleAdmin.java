/*
 * Client request to set a garapon's admin mode, carrying the position and the requested mode as an
 * absolute value. On the server thread the handler acts only for a ServerPlayer with permission
 * level 2 and only when a GaraponBlockEntity is at that position; otherwise it does nothing.
 */
package com.daldenex.minecoin.garapon.network;

import com.daldenex.minecoin.garapon.GaraponBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketGaraponToggleAdmin(BlockPos pos, boolean adminMode) implements CustomPacketPayload {

    public static final Type<PacketGaraponToggleAdmin> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "garapon_toggle_admin"));

    public static final StreamCodec<FriendlyByteBuf, PacketGaraponToggleAdmin> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> { buf.writeBlockPos(pkt.pos); buf.writeBoolean(pkt.adminMode); },
                    (buf) -> new PacketGaraponToggleAdmin(buf.readBlockPos(), buf.readBoolean()));

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketGaraponToggleAdmin pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sender)) return;
            // The check in the config screen only controls whether the button is shown, so the
            // server checks the permission level again here.
            if (!sender.hasPermissions(2)) return;
            // The position comes from the packet and is looked up in the sender's own level.
            BlockEntity be = sender.level().getBlockEntity(pkt.pos);
            if (be instanceof GaraponBlockEntity g) {
                g.setAdminMode(pkt.adminMode);
            }
        });
    }
}
