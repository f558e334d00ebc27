/*
 * Sent by a player to cancel a player bounty identified by the target's UUID. The handler needs
 * only a server player, with no permission level. The sender and UUID go to the saved data. Only
 * when that reports success does the sender get the full board state back: every player bounty,
 * the active missions and the sender's own mission progress.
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

public record PacketCancelPlayerBounty(UUID targetUUID) implements CustomPacketPayload {

    public static final Type<PacketCancelPlayerBounty> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "cancel_player_bounty"));
    public static final StreamCodec<FriendlyByteBuf, PacketCancelPlayerBounty> STREAM_CODEC =
            CustomPacketPayload.codec(
                    (pkt, buf) -> pkt.write(buf),
                    buf -> new PacketCancelPlayerBounty(buf));

    public PacketCancelPlayerBounty(FriendlyByteBuf buf) {
        // The payload is a single UUID, read as two longs exactly as write puts them.
        this(buf.readUUID());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(targetUUID);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCancelPlayerBounty pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            // Whether this sender may cancel this bounty is not tested here. The player is passed
            // along with the UUID.
            if (sender instanceof ServerPlayer player) {
                BountySavedData data = BountySavedData.get(player.server);
                boolean success = data.cancelPlayerBounty(player, pkt.targetUUID());
                // On failure nothing is sent, so the client keeps whatever screen and data it
                // already shows.
                if (success) {
                    // values() of a map is a view, so it is copied into a new ArrayList to give
                    // the payload a plain list.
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
