/*
 * Checks scratch tickets from use to payout. Using a ticket consumes it and opens the card screen,
 * and a claim pays only after every cell is revealed, and only once. Closing without claiming pays
 * nothing, and the banner's credit and ticket counts match what the inventory receives. The
 * helpers find buttons by label, click one pixel inside them, reveal the whole card and read the
 * banner from one drawn frame. The last test calls the private generateCard through reflection
 * with seeds 0 to 299 for every ticket type and checks each card's rules.
 */
package com.daldenex.minecoin.scratch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.client.ScratchScreen;
import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketClaimScratchReward;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.util.EconomyHelper;
import host.Host;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ScratchTest {

    private static Button button(ScratchScreen screen, String label) {
        return screen.children().stream().map(Button.class::cast)
                .filter(b -> b.getMessage().getString().contains(label)).findFirst().orElseThrow();
    }

    private static void click(ScratchScreen screen, Button b) {
        screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
    }

    /** Reveals every cell and returns the banner the screen then shows. */
    private static String revealAll(ScratchScreen screen) {
        click(screen, button(screen, "Raspar Todo"));
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        // The banner is the first drawn text that starts with either the win prefix or the
        // red-coded no-prize prefix, and orElseThrow fails the test if neither appears.
        return g.texts.stream().filter(t -> t.startsWith("¡Ganaste") || t.startsWith("§c¡Sin premio")).findFirst().orElseThrow();
    }

    private static ScratchScreen useTicket(Host host, ServerPlayer sp, ItemStack ticket) {
        host.hold(sp, ticket);
        host.useItem(sp);
        assertTrue(sp.getMainHandItem().isEmpty());
        return assertInstanceOf(ScratchScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void aUsedTicketOpensTheCardAndClaimingPaysItOnce() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Scratcher");
        ScratchScreen screen = useTicket(host, sp, new ItemStack(ModItems.TICKET_GOLD_RUSH_6.get()));

        Button claim = button(screen, "Cobrar");
        click(screen, claim);
        assertEquals(0, sp.messages.size()); // not every cell is revealed yet
        String banner = revealAll(screen);
        click(screen, claim);
        // The same claim button, pressed after the full reveal, closes the screen.
        assertNull(Minecraft.getInstance().screen);

        // The credits the screen showed are the coins the server paid.
        int credits = EconomyHelper.calculateTotalPlayerCredits(sp);
        // A red no-prize banner means zero credits. Otherwise the banner's credit figure must
        // equal the coin value now in the inventory.
        if (banner.startsWith("§c")) assertEquals(0, credits);
        else assertTrue(banner.startsWith("¡Ganaste: §6§l" + credits + " §eCréditos!"), banner);
        assertEquals(1, sp.messages.size());
        // Copies every main-inventory stack, so a repeated claim packet for the same slot can be
        // shown to change nothing and send no second message.
        ItemStack[] before = sp.getInventory().items.stream().map(ItemStack::copy).toArray(ItemStack[]::new);

        ModNetwork.sendToServer(new PacketClaimScratchReward(sp.getInventory().selected));
        for (int i = 0; i < before.length; i++) {
            assertTrue(ItemStack.matches(before[i], sp.getInventory().items.get(i)));
        }
        assertEquals(1, sp.messages.size());
    }

    @Test
    void closingWithoutClaimingPaysNothing() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Quitter");
        ScratchScreen screen = useTicket(host, sp, new ItemStack(ModItems.TICKET_LUCKY_3.get()));
        revealAll(screen);
        // 256 is the GLFW key code for Escape. Five ticks later the inventory is still empty, so
        // closing the card unclaimed paid nothing.
        screen.keyPressed(256, 0, 0);
        assertNull(Minecraft.getInstance().screen);
        host.tick(5);
        assertTrue(sp.getInventory().isEmpty());
    }

    @Test
    void theBannerCountsTheTicketsWon() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Royal");
        // A DIAMOND_ROYAL_9 card pays two LUCKY_3 tickets in one stack 35% of the time.
        for (int i = 0; i < 60 && sp.getInventory().countItem(ModItems.TICKET_LUCKY_3.get()) < 2; i++) {
            sp.getInventory().clearContent();
            ScratchScreen screen = useTicket(host, sp, new ItemStack(ModItems.TICKET_DIAMOND_ROYAL_9.get()));
            String banner = revealAll(screen);
            click(screen, button(screen, "COBRAR"));
            int tickets = sp.getInventory().countItem(ModItems.TICKET_LUCKY_3.get())
                    + sp.getInventory().countItem(ModItems.TICKET_GOLD_RUSH_6.get());
            // The ticket count is the text between "(+" and " Boleto", and a banner without "(+"
            // stands for zero. Either way it must equal the LUCKY_3 and GOLD_RUSH_6 tickets
            // received.
            String shown = banner.contains("(+") ? banner.substring(banner.indexOf("(+") + 2, banner.indexOf(" Boleto")) : "0";
            assertEquals(String.valueOf(tickets), shown, banner);
        }
        assertEquals(2, sp.getInventory().countItem(ModItems.TICKET_LUCKY_3.get()));
    }

    @Test
    void everyCardHasItsCellsMatchingWinsAndRewardsWorthItsCredits() throws Exception {
        Host.start();
        Method generate = ScratchServerEngine.class.getDeclaredMethod("generateCard", long.class, ScratchType.class);
        // generateCard is private, so setAccessible opens it. It is static, which is why invoke
        // receives null, and each int seed n goes to its long parameter.
        generate.setAccessible(true);
        for (ScratchType type : ScratchType.values()) {
            for (int n = 0; n < 300; n++) {
                ScratchCardData card = (ScratchCardData) generate.invoke(null, n, type);
                assertEquals(type.getMainSlots(), card.getMainCells().size());
                assertEquals(type.getBonusSlots(), card.getBonusCells().size());

                List<ScratchCardData.ScratchCell> wins = card.getMainCells().stream().filter(ScratchCardData.ScratchCell::isWinning).toList();
                if (!wins.isEmpty()) {
                    // A winning card has at least three winning main cells, all with the same
                    // symbol and prize text, and no losing cell shows that symbol.
                    assertTrue(wins.size() >= 3);
                    ScratchCardData.ScratchCell first = wins.get(0);
                    assertTrue(wins.stream().allMatch(c -> c.getSymbol() == first.getSymbol() && c.getPrizeText().equals(first.getPrizeText())));
                    assertTrue(card.getMainCells().stream().filter(c -> !c.isWinning()).noneMatch(c -> c.getSymbol() == first.getSymbol()));
                }

                // Only coin rewards count toward credits, each worth its value times its stack
                // size. Any other reward, such as a ticket, adds nothing.
                int worth = card.getRewards().stream().filter(s -> s.getItem() instanceof CoinItem)
                        .mapToInt(s -> ((CoinItem) s.getItem()).getValue() * s.getCount()).sum();
                assertEquals(card.getTotalCreditsWon(), worth);
            }
        }
    }
}
