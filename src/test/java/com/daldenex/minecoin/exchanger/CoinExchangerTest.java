/*
 * Drives the coin exchanger block through its screen: each test starts with the block placed at
 * `POS` and its screen open. Menu slots 0-2 are inputs, 3-5 outputs and 6 on the player inventory.
 * Clicks go through `screen.mouseClicked` at pixel positions, so the menu's own slot rules decide
 * what moves. The actions compact, break down and optimise coins using 10 copper per silver and 10
 * silver per gold, as the assertions show. Other tests cover refused actions, packets aimed at
 * another position and the drops when the block is broken.
 */
package com.daldenex.minecoin.exchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.exchanger.client.CoinExchangerScreen;
import com.daldenex.minecoin.exchanger.network.PacketCoinExchangeAction;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CoinExchangerTest {
    private static final BlockPos POS = new BlockPos(1, 64, 1);
    private Host host;
    private ServerPlayer player;
    private CoinExchangerScreen screen;

    /** A player places the exchanger and right-clicks it with an empty hand. */
    @BeforeEach
    void openExchanger() {
        host = Host.start();
        player = host.join("Alex");
        host.hold(player, new ItemStack(ModItems.COIN_EXCHANGER.get()));
        host.place(player, POS, Direction.NORTH);
        host.rightClick(player, POS);
        screen = assertInstanceOf(CoinExchangerScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void compactingThroughTheScreenAndTheTotalFollowsTheInputs() {
        player.getInventory().setItem(9, new ItemStack(ModItems.COPPER_COIN.get(), 25));
        clickSlot(6); // inventory slot 9, picked up
        clickSlot(0);     // the first input slot
        host.tick(1);
        // The screen total follows what sits in the input slots, 25 copper here.
        assertTrue(render().contains("Total: §e25 🪙"));

        press("Compactar");
        // 25 copper compact to 2 silver and 5 copper left over; ten are needed per silver, so no
        // gold.
        assertOutputs(0, 2, 5);
        host.tick(1);
        // The inputs were used up, so the total drops to zero.
        assertTrue(render().contains("Total: §e0 🪙"));
    }

    @Test
    void breakingDownAGoldCoinAndTakingTheSilverOut() {
        player.getInventory().setItem(9, new ItemStack(ModItems.GOLD_COIN.get()));
        shiftClickSlot(6);
        press("Desglosar");
        // One gold breaks into 10 silver.
        assertOutputs(0, 10, 0);
        // Shift-clicking output slot 3 moves the silver into the player inventory.
        shiftClickSlot(3);
        assertEquals(10, player.getInventory().countItem(ModItems.SILVER_COIN.get()));
    }

    @Test
    void optimisingACopperHandfulToTheFewestCoins() {
        player.getInventory().setItem(9, new ItemStack(ModItems.COPPER_COIN.get(), 64));
        player.getInventory().setItem(10, new ItemStack(ModItems.COPPER_COIN.get(), 59));
        shiftClickSlot(6);
        shiftClickSlot(7);
        press("Optimizar");
        // 123 copper become 1 gold (100), 2 silver (20) and 3 copper.
        assertOutputs(1, 2, 3);
    }

    @Test
    void onlyCoinsGoInAndOutputsOnlyComeOut() {
        player.getInventory().setItem(9, new ItemStack(Items.DIRT, 3));
        // Shift-clicking dirt is refused; then it is picked up and refused by both an input and an
        // output slot.
        shiftClickSlot(6);
        clickSlot(6);
        clickSlot(0);
        clickSlot(3);
        assertEquals(3, player.containerMenu.getCarried().getCount()); // still on the cursor
        for (int i = 0; i < 6; i++) assertTrue(player.containerMenu.getSlot(i).getItem().isEmpty());
    }

    @Test
    void anActionWithNothingToDoIsRefusedAndAPacketForAnotherPositionIsIgnored() {
        press("Compactar");
        // With empty inputs the action is refused with a chat message.
        assertEquals("§cNo hay monedas en la entrada.", lastMessage());

        exchanger().getInventory().setStackInSlot(0, new ItemStack(ModItems.COPPER_COIN.get(), 9));
        // Nine copper are one short of the ten a compact needs.
        press("Compactar");
        assertTrue(lastMessage().startsWith("§cNo hay suficientes monedas para compactar"));

        // A packet for the position above the exchanger is ignored, so the nine copper stay.
        ModNetwork.sendToServer(new PacketCoinExchangeAction(POS.above(), PacketCoinExchangeAction.Action.OPTIMIZE));
        assertEquals(9, exchanger().getInventory().getStackInSlot(0).getCount());
    }

    @Test
    void breakingTheBlockDropsWhatItHeld() {
        exchanger().getInventory().setStackInSlot(1, new ItemStack(ModItems.SILVER_COIN.get(), 7));
        exchanger().getInventory().setStackInSlot(4, new ItemStack(ModItems.GOLD_COIN.get(), 2));
        assertTrue(host.breakBlock(player, POS));

        assertTrue(host.level().getBlockState(POS).isAir());
        assertEquals(7, dropped(ModItems.SILVER_COIN.get()));
        assertEquals(2, dropped(ModItems.GOLD_COIN.get()));
    }

    // ── helpers ──

    private CoinExchangerBlockEntity exchanger() {
        // Server block entity at `POS`; tests write straight into its inventory to skip the
        // clicks.
        return (CoinExchangerBlockEntity) host.level().getBlockEntity(POS);
    }

    /**
     * Sums each coin type across output slots 3-5 and requires inputs 0-2 to be empty; the three
     * counts are compared as one string so a failure shows all of them.
     */
    private void assertOutputs(int gold, int silver, int copper) {
        CoinExchangerMenu menu = (CoinExchangerMenu) player.containerMenu;
        int[] counts = new int[3];
        for (int i = 0; i < 6; i++) {
            ItemStack s = menu.getSlot(i).getItem();
            if (i < 3) assertTrue(s.isEmpty(), "input " + i + " emptied");
            else if (s.is(ModItems.GOLD_COIN.get())) counts[0] += s.getCount();
            else if (s.is(ModItems.SILVER_COIN.get())) counts[1] += s.getCount();
            else if (s.is(ModItems.COPPER_COIN.get())) counts[2] += s.getCount();
        }
        assertEquals(gold + "/" + silver + "/" + copper, counts[0] + "/" + counts[1] + "/" + counts[2]);
    }

    private int dropped(Item item) {
        // Counts dropped stacks of `item` within one block around `POS`.
        return host.level().getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    private String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    private String render() {
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        return String.join("\n", g.texts);
    }

    private void press(String label) {
        AbstractWidget w = (AbstractWidget) screen.children().stream()
                .filter(c -> c instanceof AbstractWidget b && b.getMessage().getString().contains(label))
                .findFirst().orElseThrow();
        // Clicks inside the widget's bounds so the press goes through the screen's mouse handling.
        screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    private void clickSlot(int index) {
        var slot = screen.getMenu().getSlot(index);
        // The 176x166 panel is centred, and adding 8 to the slot's corner hits its middle.
        int left = (screen.width - 176) / 2, top = (screen.height - 166) / 2;
        screen.mouseClicked(left + slot.x + 8, top + slot.y + 8, 0);
    }

    private void shiftClickSlot(int index) {
        // Shift is held only for this one click.
        player.setShiftKeyDown(true);
        clickSlot(index);
        player.setShiftKeyDown(false);
    }
}
