/*
 * Sent by a player to claim the reward of the mission with the given id. Any server player may
 * send it. The saved data decides whether the claim succeeds. Only on success is the sender sent a
 * full board refresh: all player bounties, the active missions and a copy of the sender's progress
 * entries.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.BountySavedData;
import com.daldenex.minecoin.network.ModNetwork;

import java.util.ArrayList;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketClaimMissionReward(String missionId) implements CustomPacketPayload {

    public static final Type<PacketClaimMissionReward> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "claim_mission_reward"));
    /**
     * The codec writes the id as a single UTF string and reads it back through the buffer
     * constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketClaimMissionReward> STREAM_CODEC =
            CustomPacketPayload.codec(
                    (pkt, buf) -> pkt.write(buf),
                    buf -> new PacketClaimMissionReward(buf));

    public PacketClaimMissionReward(FriendlyByteBuf buf) {
        this(buf.readUtf());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(missionId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketClaimMissionReward pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            // There is no permission gate, because claiming is a normal player action.
            if (sender instanceof ServerPlayer player) {
                BountySavedData data = BountySavedData.get(player.server);
                boolean success = data.claimMissionReward(player, pkt.missionId());
                // A refused claim sends nothing, so the open screen is left unchanged.
                if (success) {
                    // The refresh is built after the claim, so the sender's progress list reflects
                    // whatever the claim changed.
                    ModNetwork.sendToPlayer(player,
                            new PacketOpenBountyScreen(
                                    data.getAllPlayerBounties(),
                                    data.getActiveServerMissions(),
                                    new ArrayList<>(data.getPlayerProgressMap(player.getUUID()).values())));
                }
            }
        });
    }
}
