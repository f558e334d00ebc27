/*
 * Asks the server to delete a mission by its string id. As with creation, only server players with
 * permission level 2 are served. The reply reopens the admin screen with the active missions as
 * they stand after the call.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.BountySavedData;
import com.daldenex.minecoin.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAdminDeleteMission(String missionId) implements CustomPacketPayload {

    public static final Type<PacketAdminDeleteMission> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "admin_delete_mission"));
    /**
     * The id is written as one UTF string and read back through the buffer constructor. No
     * registry data is involved, so a plain buffer is enough.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketAdminDeleteMission> STREAM_CODEC =
            CustomPacketPayload.codec(
                    (pkt, buf) -> pkt.write(buf),
                    buf -> new PacketAdminDeleteMission(buf));

    public PacketAdminDeleteMission(FriendlyByteBuf buf) {
        this(buf.readUtf());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(missionId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketAdminDeleteMission pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            // A non-admin sender changes nothing and gets no reply.
            if (sender instanceof ServerPlayer player && player.hasPermissions(2)) {
                BountySavedData data = BountySavedData.get(player.server);
                data.adminDeleteMission(player, pkt.missionId());
                // No result from the delete is checked, so the admin gets a fresh list even when
                // the id matched nothing.
                ModNetwork.sendToPlayer(player,
                        new PacketOpenBountyAdminScreen(data.getActiveServerMissions()));
            }
        });
    }
}
