/*
 * Carries a request from a player to place a bounty on another player. The request names the
 * target by UUID and display name and gives the reward as separate copper, silver and gold counts.
 * The handler forwards everything, with the sender, to the saved data. Only on success does it
 * reopen the bounty board with every bounty, the active missions and the sender's progress.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.BountySavedData;
import com.daldenex.minecoin.network.ModNetwork;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The three coin counts are independent ints. Nothing here converts between them or totals them.
 */
public record PacketCreatePlayerBounty(UUID targetUUID, String targetName,
                                        int copper, int silver, int gold) implements CustomPacketPayload {

    public static final Type<PacketCreatePlayerBounty> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "create_player_bounty"));
    public static final StreamCodec<FriendlyByteBuf, PacketCreatePlayerBounty> STREAM_CODEC =
            CustomPacketPayload.codec(
                    (pkt, buf) -> pkt.write(buf),
                    buf -> new PacketCreatePlayerBounty(buf));

    public PacketCreatePlayerBounty(FriendlyByteBuf buf) {
        // Reads must follow write's exact order. The three counts share one type, so swapping two
        // reads would quietly move amounts between coins. For example, copper 5, silver 0, gold 2
        // is written as varints 5, 0, 2; reading gold first would give gold 5.
        this(buf.readUUID(), buf.readUtf(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(targetUUID);
        buf.writeUtf(targetName);
        // A VarInt takes one byte for 0 to 127. A negative int always takes five bytes.
        buf.writeVarInt(copper);
        buf.writeVarInt(silver);
        buf.writeVarInt(gold);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCreatePlayerBounty pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            if (sender instanceof ServerPlayer player) {
                BountySavedData data = BountySavedData.get(player.server);
                // The target name and amounts come straight from the client. Whether they are
                // acceptable is decided inside addPlayerBounty, as its boolean result shows.
                boolean success = data.addPlayerBounty(player,
                        pkt.targetUUID(), pkt.targetName(),
                        pkt.copper(), pkt.silver(), pkt.gold());
                // A rejected bounty sends nothing back, so the client gets no refresh.
                if (success) {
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
