/*
 * Drives the auction house end to end through a test host, with Alex as a and Blake as b joining
 * before each test. Items are listed either by clicking through the catalog and sell screens or by
 * sending create and cancel packets straight to the server. Results are read back from the saved
 * auction data, the inventories and credit totals, the last chat message, and the text that a
 * screen renders. The click helpers turn labels and centred panel coordinates into mouse clicks,
 * so their panel sizes and slot offsets must match the screens they target.
 */
package com.daldenex.minecoin.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.client.AuctionMainScreen;
import com.daldenex.minecoin.client.AuctionSellScreen;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketCancelAuction;
import com.daldenex.minecoin.network.PacketCreateAuction;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.util.EconomyHelper;
import host.Host;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuctionTest {
    private Host host;
    private ServerPlayer a;
    private ServerPlayer b;

    @BeforeEach
    void start() {
        host = Host.start();
        a = host.join("Alex");
        b = host.join("Blake");
    }

    @Test
    void sellingThroughTheSellMenuListsTheItemAndShowsTheRefreshedCatalog() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 3));
        openCatalog(a);
        press("Vender");
        assertInstanceOf(AuctionSellScreen.class, screen());
        // The first click picks up the whole stack of three, and the second puts it down in the
        // sell slot.
        clickSlot(1); // inventory slot 9
        clickSlot(0); // the sell slot
        // An egg in hotbar slot 1 gives the "2" key something to swap with, so the diamond check
        // below shows the keypress did not move the stack.
        a.getInventory().setItem(1, new ItemStack(Items.EGG));
        var sellSlot = ((AuctionSellScreen) screen()).getMenu().getSlot(0);
        // Rendering with the mouse 8 pixels into the sell slot makes it the hovered slot, the case
        // in which a number key would normally swap items with the hotbar.
        screen().render(new GuiGraphics(), (screen().width - 176) / 2 + sellSlot.x + 8, (screen().height - 220) / 2 + sellSlot.y + 8, 0);
        screen().keyPressed(50, 0, 0); // typing "2" over the sell slot goes to the price alone
        assertTrue(sellSlot.getItem().is(Items.DIAMOND));
        editBox().setValue("250");
        render(); // a frame turns the button on
        press("SUBASTAR");

        assertEquals(0, a.getInventory().countItem(Items.DIAMOND));
        AuctionListing listing = data().getActiveListings().get(0);
        assertEquals(250, listing.getPrice());
        assertEquals(3, listing.getItemStack().getCount());
        assertEquals(a.getUUID(), listing.getSellerUUID());
        assertInstanceOf(AuctionMainScreen.class, screen()); // not closed again after the refresh
        // The catalog draws the price with a "c" suffix.
        assertTrue(render().contains("250c"));
    }

    @Test
    void closingTheSellMenuGivesTheItemBack() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        openCatalog(a);
        press("Vender");
        clickSlot(1);
        clickSlot(0);
        assertEquals(0, a.getInventory().countItem(Items.DIAMOND));
        // Cancelling closes the screen without listing, and the diamond held in the sell slot
        // returns to the inventory.
        press("Cancelar");

        assertNull(screen());
        assertEquals(1, a.getInventory().countItem(Items.DIAMOND));
        assertTrue(data().getActiveListings().isEmpty());
    }

    @Test
    void buyingAListingFromAnInventorySlotPaysTheOnlineSeller() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        send(a, new PacketCreateAuction(9, 150));
        assertTrue(a.getInventory().getItem(9).isEmpty());

        b.getInventory().setItem(9, new ItemStack(ModItems.GOLD_COIN.get(), 2));
        // Two gold coins are 200 credits, so b keeps 50 after paying 150, and a, who is online,
        // receives the 150 directly.
        buyFirstListing(b);

        assertEquals(50, EconomyHelper.calculateTotalPlayerCredits(b));
        assertEquals(1, b.getInventory().countItem(Items.DIAMOND));
        assertEquals(150, EconomyHelper.calculateTotalPlayerCredits(a));
        assertTrue(data().getActiveListings().isEmpty());
    }

    @Test
    void anOfflineSellersEarningsSurviveASaveAndAreCollectedLater() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        a.getInventory().setItem(10, new ItemStack(Items.EGG));
        send(a, new PacketCreateAuction(9, 150));
        // With a removed from the player list, the seller is offline when b buys, so the 150 is
        // held as unclaimed earnings.
        host.server().getPlayerList().remove(a);
        b.getInventory().setItem(9, new ItemStack(ModItems.GOLD_COIN.get(), 2));
        buyFirstListing(b);
        host.server().getPlayerList().add(a);
        // After rejoining, a also lists the egg, so the reload must keep both the earnings and a
        // new listing.
        send(a, new PacketCreateAuction(10, 40));

        // Reloading the data storage puts the earnings and the egg listing through a save and load
        // before the checks.
        host.level().getDataStorage().reload();
        assertEquals(150, data().getUnclaimedEarnings(a.getUUID()));
        AuctionListing egg = data().getActiveListings().get(0);
        assertEquals(40, egg.getPrice());
        assertTrue(egg.getItemStack().is(Items.EGG));

        openCatalog(a);
        // The collect button pays the stored 150 into a's inventory and sets the unclaimed amount
        // back to 0.
        press("Cobrar");
        assertEquals(150, EconomyHelper.calculateTotalPlayerCredits(a));
        assertEquals(0, data().getUnclaimedEarnings(a.getUUID()));
    }

    @Test
    void onlyTheSellerCancelsAndGetsTheItemBack() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        send(a, new PacketCreateAuction(9, 100));
        UUID id = data().getActiveListings().get(0).getId();

        // b sends the cancel packet for a's listing id directly, and the server must refuse it and
        // keep the listing.
        send(b, new PacketCancelAuction(id));
        assertEquals("§cNo tienes permiso para cancelar esta subasta.", lastMessage(b));
        assertEquals(1, data().getActiveListings().size());

        openCatalog(a);
        clickListing(0); // one's own listing cancels it
        assertTrue(data().getActiveListings().isEmpty());
        assertEquals(1, a.getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void anExpiredListingIsShownToItsSellerAloneWhoGetsTheItemBack() {
        a.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        send(a, new PacketCreateAuction(9, 100));
        // The listing is saved, its CreationTime is set to 0 in the compound list (tag type 10),
        // and the data is loaded back, which makes the listing old enough to count as expired.
        CompoundTag tag = data().save(new CompoundTag(), host.level().registryAccess());
        tag.getList("Listings", 10).getCompound(0).putLong("CreationTime", 0);
        host.level().getDataStorage().set(AuctionSavedData.DATA_NAME, AuctionSavedData.load(tag, host.level().registryAccess()));

        // The expired listing is hidden from b but still drawn for a, its seller.
        openCatalog(b);
        assertFalse(render().contains("100c"));
        openCatalog(a);
        assertTrue(render().contains("100c"));
        clickListing(0);
        assertEquals(1, a.getInventory().countItem(Items.DIAMOND));
        // After the diamond comes back, a fresh save holds no listings at all.
        assertTrue(data().save(new CompoundTag(), host.level().registryAccess()).getList("Listings", 10).isEmpty());
    }

    @Test
    void aZeroPriceAPoorBuyerAndAnEleventhListingAreRefused() {
        a.getInventory().setItem(9, new ItemStack(Items.DIRT, 11));
        // A price of 0 is refused, and all 11 dirt stay in slot 9.
        send(a, new PacketCreateAuction(9, 0));
        assertEquals("§cEl precio debe ser mayor a 0 créditos.", lastMessage(a));
        assertEquals(11, a.getInventory().getItem(9).getCount());

        // Each pass splits one dirt into slots 10 to 20 and lists it at 500, and the eleventh is
        // refused at the limit of 10, leaving one dirt behind.
        for (int i = 0; i < 11; i++) {
            a.getInventory().setItem(10 + i, a.getInventory().getItem(9).split(1));
            send(a, new PacketCreateAuction(10 + i, 500));
        }
        assertEquals("§cHas alcanzado el límite de 10 subastas activas simultáneas.", lastMessage(a));
        assertEquals(10, data().getActiveListings().size());
        assertEquals(1, a.getInventory().countItem(Items.DIRT));

        // Four coins make 400 credits, short of 500, so the purchase fails and no dirt changes
        // hands.
        b.getInventory().setItem(9, new ItemStack(ModItems.GOLD_COIN.get(), 4));
        buyFirstListing(b);
        assertTrue(lastMessage(b).startsWith("§cSaldo insuficiente. Necesitas §e500 créditos§c (Tienes: §e400"));
        assertEquals(10, data().getActiveListings().size());
        assertEquals(0, b.getInventory().countItem(Items.DIRT));
    }

    // ── helpers ──

    private AuctionSavedData data() {
        return AuctionSavedData.get(host.server());
    }

    private Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private void openCatalog(ServerPlayer p) {
        host.hold(p, new ItemStack(ModItems.AUCTION_CATALOG.get()));
        host.useItem(p);
        assertInstanceOf(AuctionMainScreen.class, screen());
    }

    private void buyFirstListing(ServerPlayer p) {
        openCatalog(p);
        clickListing(0);
        press("COMPRAR");
    }

    private void send(ServerPlayer p, CustomPacketPayload pkt) {
        // The packet goes out after p is selected, so the server handles it as coming from p, as
        // the refusal sent to b shows.
        Minecraft.select(p);
        ModNetwork.sendToServer(pkt);
    }

    private String lastMessage(ServerPlayer p) {
        // The newest message is last, and an empty list throws.
        return p.messages.get(p.messages.size() - 1).getString();
    }

    private String render() {
        // Draws one frame with the mouse at (0, 0), checks that it drew exactly one background,
        // and returns all drawn text joined by newlines.
        GuiGraphics g = new GuiGraphics();
        screen().render(g, 0, 0, 0);
        assertEquals(1, g.backgrounds, "one background a frame");
        return String.join("\n", g.texts);
    }

    private EditBox editBox() {
        return (EditBox) screen().children().stream().filter(c -> c instanceof EditBox).findFirst().orElseThrow();
    }

    private void press(String label) {
        List<? extends AbstractWidget> widgets = screen().children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.visible && w.getMessage().getString().contains(label))
                .map(c -> (AbstractWidget) c).toList();
        // Clicks one pixel inside the first visible widget whose label contains the text, and
        // throws if no widget matches.
        screen().mouseClicked(widgets.get(0).getX() + 1, widgets.get(0).getY() + 1, 0);
    }

    /** The catalog's listing slots: the first is at (18, 34) in the 256x200 panel. */
    private void clickListing(int index) {
        // Slots are 36 pixels apart and +10 lands inside one, so index 0 clicks at x = (width -
        // 256) / 2 + 28.
        screen().mouseClicked((screen().width - 256) / 2 + 18 + 36 * index + 10, (screen().height - 200) / 2 + 34 + 10, 0);
    }

    /** A slot of the 176x220 sell screen. */
    private void clickSlot(int index) {
        var slot = ((AuctionSellScreen) screen()).getMenu().getSlot(index);
        // Adding 8 to the slot's position in the centred 176x220 panel hits the middle of the
        // 16-pixel slot.
        screen().mouseClicked((screen().width - 176) / 2 + slot.x + 8, (screen().height - 220) / 2 + slot.y + 8, 0);
    }
}
