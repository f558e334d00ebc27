/*
 * Payload announcing a garapon spin to the client: the machine's position, the drawn ball colour
 * as an integer id, and the spin length. The handler runs on the client main thread through
 * enqueueWork, finds the block entity in the client level and starts its client-side spin with the
 * decoded colour.
 */
package com.daldenex.minecoin.garapon.network;

import com.daldenex.minecoin.garapon.GaraponBallColor;
import com.daldenex.minecoin.garapon.GaraponBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketGaraponSpin(BlockPos pos, int ballColorId, int spinTicks) implements CustomPacketPayload {

    public static final Type<PacketGaraponSpin> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "garapon_spin"));

    /**
     * The writer and reader must keep the same field order: position, colour id, then spin ticks.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketGaraponSpin> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> { buf.writeBlockPos(pkt.pos); buf.writeInt(pkt.ballColorId); buf.writeInt(pkt.spinTicks); },
                (buf) -> new PacketGaraponSpin(buf.readBlockPos(), buf.readInt(), buf.readInt())
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketGaraponSpin pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // With no client level loaded there is nothing to animate, so the packet is dropped.
            if (Minecraft.getInstance().level == null) return;
            BlockEntity be = Minecraft.getInstance().level.getBlockEntity(pkt.pos);
            // If the chunk is not loaded or the block at that position is no longer a garapon, the
            // packet is ignored.
            if (be instanceof GaraponBlockEntity g) {
                g.startClientSpin(GaraponBallColor.byId(pkt.ballColorId), pkt.spinTicks);
            }
        });
    }
}
