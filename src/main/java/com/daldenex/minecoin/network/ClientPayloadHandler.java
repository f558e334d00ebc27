/*
 * Client-side entry points that replace the open screen with a new scratch-card or auction screen,
 * built from payload data that has already been decoded.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionListing;
import com.daldenex.minecoin.client.AuctionMainScreen;
import com.daldenex.minecoin.client.ScratchScreen;
import com.daldenex.minecoin.scratch.ScratchCardData;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Handles inbound client payloads.
 */
public class ClientPayloadHandler {

    /** Opens the scratch screen. */
    public static void openScratchScreen(int slotIndex, ScratchCardData data) {
        // setScreen replaces whatever screen is currently open.
        Minecraft.getInstance().setScreen(new ScratchScreen(slotIndex, data));
    }

    /** Opens the auction main screen. */
    public static void openAuctionMainScreen(List<AuctionListing> listings, int unclaimedEarnings) {
        Minecraft.getInstance().setScreen(new AuctionMainScreen(listings, unclaimedEarnings));
    }
}
