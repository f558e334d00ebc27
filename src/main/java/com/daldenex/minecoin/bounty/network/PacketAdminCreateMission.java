/*
 * Carries a whole mission from an admin's client to the server. The handler runs only for a server
 * player with permission level 2. It passes the mission to the saved bounty data, then replies
 * with a refreshed admin screen listing the active server missions. The wire format is exactly the
 * mission's own write and read, so both sides must agree on that layout.
 */
package com.daldenex.minecoin.bounty.network;

import com.daldenex.minecoin.bounty.BountySavedData;
import com.daldenex.minecoin.bounty.ServerMission;
import com.daldenex.minecoin.network.ModNetwork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAdminCreateMission(ServerMission mission) implements CustomPacketPayload {

    public static final Type<PacketAdminCreateMission> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "admin_create_mission"));
    /**
     * Uses the registry-aware buffer because ServerMission's read and write take one, and decodes
     * through the buffer constructor below.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketAdminCreateMission> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.write(buf), PacketAdminCreateMission::new);

    public PacketAdminCreateMission(RegistryFriendlyByteBuf buf) {
        this(ServerMission.read(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        mission.write(buf);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketAdminCreateMission pkt, IPayloadContext ctx) {
        // Saved data is only touched inside queued work, which NeoForge runs on the main server
        // thread rather than the network thread.
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            // Senders that are not server players, or that lack op level 2, are dropped with no
            // change and no reply.
            if (sender instanceof ServerPlayer player && player.hasPermissions(2)) {
                BountySavedData data = BountySavedData.get(player.server);
                data.adminCreateMission(player, pkt.mission());
                // The reply is built after the create call, so the list it sends already includes
                // that call's effect.
                ModNetwork.sendToPlayer(player,
                        new PacketOpenBountyAdminScreen(data.getActiveServerMissions()));
            }
        });
    }
}
