/*
 * Sent from server to client with the full bounty board: all player bounties, the active server
 * missions and the receiving player's mission progress. It then opens the board screen with those
 * three lists. The cancel, claim and create handlers send it after a successful action. On the
 * wire it is three count-prefixed sections, each element in its own type's format, and read and
 * write must keep the same section order.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.PlayerBounty;
import com.daldenex.minecoin.bounty.PlayerMissionProgress;
import com.daldenex.minecoin.bounty.ServerMission;
import com.daldenex.minecoin.bounty.client.BountyBoardScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketOpenBountyScreen(
        List<PlayerBounty>         bounties,
        List<ServerMission>        missions,
        List<PlayerMissionProgress> progress
) implements CustomPacketPayload {

    public static final Type<PacketOpenBountyScreen> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "open_bounty_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketOpenBountyScreen> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.write(buf), PacketOpenBountyScreen::new);

    public PacketOpenBountyScreen(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so bounties are read before missions
        // and missions before progress. That matches the order write uses.
        this(readBounties(buf), readMissions(buf), readProgress(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        // Each section starts with its size. An empty list is written as varint 0 with nothing
        // after it, and reads back as an empty list.
        buf.writeVarInt(bounties.size());
        for (PlayerBounty b : bounties) b.write(buf);
        buf.writeVarInt(missions.size());
        for (ServerMission m : missions) m.write(buf);
        buf.writeVarInt(progress.size());
        for (PlayerMissionProgress p : progress) p.write(buf);
    }

    /**
     * Reads the bounties section: the varint count, then that many PlayerBounty.read calls in
     * order.
     */
    private static List<PlayerBounty> readBounties(RegistryFriendlyByteBuf buf) {
        int sz = buf.readVarInt();
        List<PlayerBounty> list = new ArrayList<>(sz);
        for (int i = 0; i < sz; i++) list.add(PlayerBounty.read(buf));
        return list;
    }

    /**
     * Same count-then-items scheme as the bounty reader, for ServerMission entries.
     */
    private static List<ServerMission> readMissions(RegistryFriendlyByteBuf buf) {
        int sz = buf.readVarInt();
        List<ServerMission> list = new ArrayList<>(sz);
        for (int i = 0; i < sz; i++) list.add(ServerMission.read(buf));
        return list;
    }

    /**
     * The last section. It must run after the missions reader, or its bytes would be parsed as
     * missions.
     */
    private static List<PlayerMissionProgress> readProgress(RegistryFriendlyByteBuf buf) {
        int sz = buf.readVarInt();
        List<PlayerMissionProgress> list = new ArrayList<>(sz);
        for (int i = 0; i < sz; i++) list.add(PlayerMissionProgress.read(buf));
        return list;
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketOpenBountyScreen pkt, IPayloadContext ctx) {
        // Opens a new board screen on the client's main thread with the three received lists,
        // replacing any open screen.
        ctx.enqueueWork(() ->
                Minecraft.getInstance().setScreen(
                        new BountyBoardScreen(pkt.bounties(), pkt.missions(), pkt.progress())));
    }
}
