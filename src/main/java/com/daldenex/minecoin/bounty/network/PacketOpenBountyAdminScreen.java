/*
 * Sent from server to client with the active server missions, and opens the admin screen over
 * them. The admin create and delete handlers send it after each change. The list is written as a
 * count followed by each mission in its own format.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.ServerMission;
import com.daldenex.minecoin.bounty.client.BountyAdminScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketOpenBountyAdminScreen(List<ServerMission> missions)
        implements CustomPacketPayload {

    public static final Type<PacketOpenBountyAdminScreen> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "open_bounty_admin_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketOpenBountyAdminScreen> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.write(buf), PacketOpenBountyAdminScreen::new);

    public PacketOpenBountyAdminScreen(RegistryFriendlyByteBuf buf) {
        this(readMissions(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        // The count comes first so the reader knows how many missions follow. Three missions are
        // written as varint 3 and then three mission blocks.
        buf.writeVarInt(missions.size());
        for (ServerMission m : missions) m.write(buf);
    }

    private static List<ServerMission> readMissions(RegistryFriendlyByteBuf buf) {
        // The received count sets both the list's initial capacity and the number of
        // ServerMission.read calls.
        int sz = buf.readVarInt();
        List<ServerMission> list = new ArrayList<>(sz);
        for (int i = 0; i < sz; i++) list.add(ServerMission.read(buf));
        return list;
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketOpenBountyAdminScreen pkt, IPayloadContext ctx) {
        // Runs on the client's main thread. It replaces whatever screen is open with a new admin
        // screen over the received list.
        ctx.enqueueWork(() ->
                Minecraft.getInstance().setScreen(new BountyAdminScreen(pkt.missions())));
    }
}
