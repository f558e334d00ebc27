/*
 * Registers the mod's custom network payloads with NeoForge and offers thin send helpers over
 * PacketDistributor. registerPayloads runs from the RegisterPayloadHandlersEvent. Each entry pairs
 * a payload's TYPE id and STREAM_CODEC with a handler, and playToClient or playToServer fixes
 * which side may receive it. A payload sent through the helpers needs an entry here in the
 * matching direction. Each handler lambda only forwards to that payload's static handle method.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.bounty.network.PacketAdminCreateMission;
import com.daldenex.minecoin.bounty.network.PacketAdminDeleteMission;
import com.daldenex.minecoin.bounty.network.PacketCancelPlayerBounty;
import com.daldenex.minecoin.bounty.network.PacketClaimMissionReward;
import com.daldenex.minecoin.bounty.network.PacketCreatePlayerBounty;
import com.daldenex.minecoin.bounty.network.PacketOpenBountyAdminScreen;
import com.daldenex.minecoin.bounty.network.PacketOpenBountyScreen;
import com.daldenex.minecoin.exchanger.network.PacketCoinExchangeAction;
import com.daldenex.minecoin.garapon.network.PacketGaraponSpin;
import com.daldenex.minecoin.garapon.network.PacketGaraponToggleAdmin;
import com.daldenex.minecoin.recycler.network.PacketShredRecycler;
import com.daldenex.minecoin.recycler.network.PacketToggleRecyclerAuto;
import com.daldenex.minecoin.vending.network.PacketBuyVendingTrade;
import com.daldenex.minecoin.vending.network.PacketSetVendingTrade;
import com.daldenex.minecoin.vending.network.PacketToggleAdminMode;
import com.daldenex.minecoin.vending.network.PacketToggleHologram;
import com.daldenex.minecoin.vending.network.PacketWithdrawEarnings;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {

    /**
     * Registers five server-to-client and twenty-one client-to-server payloads. An incoming
     * payload is dispatched by its TYPE id, not by its position in this list. A new payload
     * therefore needs its own id plus an entry here, or neither side can decode it.
     */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered through this one registrar, so all of them carry the
        // same version string, including those from the bounty, vending, garapon, recycler and
        // exchanger packages. A playToServer handler receives whatever the client sent, so each
        // handle method decides what to accept. For example, PacketCreateAuctionFromMenu drops
        // prices below 1 and senders without an AuctionSellMenu open.
        final PayloadRegistrar registrar = event.registrar("minecoin").versioned("1.0.0");

        // Server → Client: open scratch screen
        registrar.playToClient(
                PacketOpenScratchGui.TYPE,
                PacketOpenScratchGui.STREAM_CODEC,
                (pkt, ctx) -> PacketOpenScratchGui.handle(pkt, ctx)
        );

        // Client → Server: claim scratch reward
        registrar.playToServer(
                PacketClaimScratchReward.TYPE,
                PacketClaimScratchReward.STREAM_CODEC,
                (pkt, ctx) -> PacketClaimScratchReward.handle(pkt, ctx)
        );

        // Server → Client: open the auction GUI
        registrar.playToClient(
                PacketOpenAuctionGui.TYPE,
                PacketOpenAuctionGui.STREAM_CODEC,
                (pkt, ctx) -> PacketOpenAuctionGui.handle(pkt, ctx)
        );

        // Client → Server: request to open auction sell container
        registrar.playToServer(
                PacketOpenAuctionSell.TYPE,
                PacketOpenAuctionSell.STREAM_CODEC,
                (pkt, ctx) -> PacketOpenAuctionSell.handle(pkt, ctx)
        );

        // Client → Server: create a new auction listing
        registrar.playToServer(
                PacketCreateAuction.TYPE,
                PacketCreateAuction.STREAM_CODEC,
                (pkt, ctx) -> PacketCreateAuction.handle(pkt, ctx)
        );

        // Client → Server: create auction from AuctionSellMenu
        registrar.playToServer(
                PacketCreateAuctionFromMenu.TYPE,
                PacketCreateAuctionFromMenu.STREAM_CODEC,
                (pkt, ctx) -> PacketCreateAuctionFromMenu.handle(pkt, ctx)
        );

        // Client → Server: purchase a listing
        registrar.playToServer(
                PacketPurchaseAuction.TYPE,
                PacketPurchaseAuction.STREAM_CODEC,
                (pkt, ctx) -> PacketPurchaseAuction.handle(pkt, ctx)
        );

        // Client → Server: cancel own listing
        registrar.playToServer(
                PacketCancelAuction.TYPE,
                PacketCancelAuction.STREAM_CODEC,
                (pkt, ctx) -> PacketCancelAuction.handle(pkt, ctx)
        );

        // Client → Server: collect unclaimed earnings
        registrar.playToServer(
                PacketCollectEarnings.TYPE,
                PacketCollectEarnings.STREAM_CODEC,
                (pkt, ctx) -> PacketCollectEarnings.handle(pkt, ctx)
        );

        // Client → Server: buy from vending machine
        registrar.playToServer(
                PacketBuyVendingTrade.TYPE,
                PacketBuyVendingTrade.STREAM_CODEC,
                (pkt, ctx) -> PacketBuyVendingTrade.handle(pkt, ctx)
        );

        // Client → Server: set vending machine trade
        registrar.playToServer(
                PacketSetVendingTrade.TYPE,
                PacketSetVendingTrade.STREAM_CODEC,
                (pkt, ctx) -> PacketSetVendingTrade.handle(pkt, ctx)
        );

        // Client → Server: withdraw vending machine earnings
        registrar.playToServer(
                PacketWithdrawEarnings.TYPE,
                PacketWithdrawEarnings.STREAM_CODEC,
                (pkt, ctx) -> PacketWithdrawEarnings.handle(pkt, ctx)
        );

        // Client → Server: toggle admin mode
        registrar.playToServer(
                PacketToggleAdminMode.TYPE,
                PacketToggleAdminMode.STREAM_CODEC,
                (pkt, ctx) -> PacketToggleAdminMode.handle(pkt, ctx)
        );

        // Client → Server: toggle hologram
        registrar.playToServer(
                PacketToggleHologram.TYPE,
                PacketToggleHologram.STREAM_CODEC,
                (pkt, ctx) -> PacketToggleHologram.handle(pkt, ctx)
        );

        // Server → Client: Garapon spin
        registrar.playToClient(
                PacketGaraponSpin.TYPE,
                PacketGaraponSpin.STREAM_CODEC,
                (pkt, ctx) -> PacketGaraponSpin.handle(pkt, ctx)
        );

        // Client → Server: Garapon toggle admin mode
        registrar.playToServer(
                PacketGaraponToggleAdmin.TYPE,
                PacketGaraponToggleAdmin.STREAM_CODEC,
                (pkt, ctx) -> PacketGaraponToggleAdmin.handle(pkt, ctx)
        );

        // Client → Server: Recycler shred item
        registrar.playToServer(
                PacketShredRecycler.TYPE,
                PacketShredRecycler.STREAM_CODEC,
                (pkt, ctx) -> PacketShredRecycler.handle(pkt, ctx)
        );

        // Client → Server: Recycler toggle auto mode
        registrar.playToServer(
                PacketToggleRecyclerAuto.TYPE,
                PacketToggleRecyclerAuto.STREAM_CODEC,
                (pkt, ctx) -> PacketToggleRecyclerAuto.handle(pkt, ctx)
        );

        // Client → Server: Coin Exchanger action
        registrar.playToServer(
                PacketCoinExchangeAction.TYPE,
                PacketCoinExchangeAction.STREAM_CODEC,
                (pkt, ctx) -> PacketCoinExchangeAction.handle(pkt, ctx)
        );

        // Server → Client: open bounty screen
        registrar.playToClient(
                PacketOpenBountyScreen.TYPE,
                PacketOpenBountyScreen.STREAM_CODEC,
                (pkt, ctx) -> PacketOpenBountyScreen.handle(pkt, ctx)
        );

        // Client → Server: create player bounty
        registrar.playToServer(
                PacketCreatePlayerBounty.TYPE,
                PacketCreatePlayerBounty.STREAM_CODEC,
                (pkt, ctx) -> PacketCreatePlayerBounty.handle(pkt, ctx)
        );

        // Client → Server: claim mission reward
        registrar.playToServer(
                PacketClaimMissionReward.TYPE,
                PacketClaimMissionReward.STREAM_CODEC,
                (pkt, ctx) -> PacketClaimMissionReward.handle(pkt, ctx)
        );

        // Client → Server: admin create mission
        registrar.playToServer(
                PacketAdminCreateMission.TYPE,
                PacketAdminCreateMission.STREAM_CODEC,
                (pkt, ctx) -> PacketAdminCreateMission.handle(pkt, ctx)
        );

        // Client → Server: admin delete mission
        registrar.playToServer(
                PacketAdminDeleteMission.TYPE,
                PacketAdminDeleteMission.STREAM_CODEC,
                (pkt, ctx) -> PacketAdminDeleteMission.handle(pkt, ctx)
        );

        // Client → Server: cancel player bounty
        registrar.playToServer(
                PacketCancelPlayerBounty.TYPE,
                PacketCancelPlayerBounty.STREAM_CODEC,
                (pkt, ctx) -> PacketCancelPlayerBounty.handle(pkt, ctx)
        );

        // Server → Client: open admin bounty screen
        registrar.playToClient(
                PacketOpenBountyAdminScreen.TYPE,
                PacketOpenBountyAdminScreen.STREAM_CODEC,
                (pkt, ctx) -> PacketOpenBountyAdminScreen.handle(pkt, ctx)
        );
    }

    // ── Convenience helpers ───────────────────────────────────────────────

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload packet) {
        // Server side: the payload is encoded with its registered codec and sent to this one
        // player. That client then runs the matching playToClient handler registered above, such
        // as the one that opens the scratch screen.
        PacketDistributor.sendToPlayer(player, packet);
    }

    /**
     * Client side: screens use this to reach the playToServer handlers above. The server takes the
     * sender from the connection itself, which is why payloads such as PacketCreateAuctionFromMenu
     * carry no player id.
     */
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }

    public static void sendToNearby(Level level, BlockPos pos, double radius, CustomPacketPayload packet) {
        // On a client-side Level the pattern does not match and nothing is sent, so callers may
        // pass a level from either side.
        if (level instanceof ServerLevel serverLevel) {
            // The chunk comes from shifting the block coordinates right by 4, so pos (35, 64, -20)
            // falls in ChunkPos(2, -2). Every player tracking that chunk receives the packet.
            PacketDistributor.sendToPlayersTrackingChunk(serverLevel, new ChunkPos(pos), packet);
        }
    }
}
