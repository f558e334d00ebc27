package com.daldenex.minecoin.network;

import com.daldenex.minecoin.scratch.ScratchCardData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: opens the scratch screen with the card the server rolled.
 */
public record PacketOpenScratchGui(int slotIndex, ScratchCardData data) implements CustomPacketPayload {

    public static final Type<PacketOpenScratchGui> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "open_scratch_gui"));

    /**
     * The slot index first, then the card. The card needs a RegistryFriendlyByteBuf for its reward
     * stacks.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketOpenScratchGui> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> { buf.writeInt(pkt.slotIndex); pkt.data.encode(buf); },
                buf -> new PacketOpenScratchGui(buf.readInt(), ScratchCardData.decode(buf))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketOpenScratchGui pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPayloadHandler.openScratchScreen(pkt.slotIndex, pkt.data));
    }
}
