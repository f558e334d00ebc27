/*
 * Checks coin purses and the credit helper in `EconomyHelper` on a started `Host`. `purseWith`
 * writes coins into a purse's stored inventory, and the tests then open purses through item use or
 * a block click and move stacks with `PurseMenu.clicked`. After ticks they read the drawn purse
 * screen, then check totals and stacks. The payment tests run the helper against loose, offhand
 * and purse coins, and a full inventory for deposits. From the assertions, copper is worth 1
 * credit, silver 10 and gold 100.
 */
package com.daldenex.minecoin.coins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.client.PurseScreen;
import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.menu.PurseMenu;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.util.EconomyHelper;
import host.Host;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class CoinsTest {

    /**
     * Fills slots from 0 in a nine-slot handler read from the new purse, then writes the handler
     * back into the stack so the coins live in the item itself.
     */
    private static ItemStack purseWith(ServerPlayer sp, ItemStack... coins) {
        ItemStack purse = new ItemStack(ModItems.FROG_PURSE.get());
        ItemStackHandler handler = PurseItem.createInventory(purse, 9, sp.registryAccess());
        for (int i = 0; i < coins.length; i++) handler.setStackInSlot(i, coins[i]);
        PurseItem.saveInventory(purse, handler, sp.registryAccess());
        return purse;
    }

    /**
     * Draws the purse screen and also checks that exactly one background is drawn per frame.
     */
    private static List<String> drawn(PurseScreen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        assertEquals(1, g.backgrounds, "one background a frame");
        return g.texts;
    }

    @Test
    void usingAPurseOpensItAndKeepsTheCoinsMovedIn() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Purse");
        // Held purse 20 copper, offhand purse 3 silver (30), purse in slot 11 one gold (100): the
        // 150 shown counts coins in purses only, leaving out the loose 5 silver.
        host.hold(sp, purseWith(sp, new ItemStack(ModItems.COPPER_COIN.get(), 20)));
        sp.setItemInHand(InteractionHand.OFF_HAND, purseWith(sp, new ItemStack(ModItems.SILVER_COIN.get(), 3)));
        sp.getInventory().setItem(11, purseWith(sp, new ItemStack(ModItems.GOLD_COIN.get(), 1)));
        sp.getInventory().setItem(9, new ItemStack(ModItems.SILVER_COIN.get(), 5));
        sp.getInventory().setItem(10, new ItemStack(Items.DIRT, 3));
        // Using the item in the main hand opens the held purse, not the offhand or slot 11 purse.
        host.useItem(sp);

        PurseMenu menu = assertInstanceOf(PurseMenu.class, sp.containerMenu);
        PurseScreen screen = assertInstanceOf(PurseScreen.class, Minecraft.getInstance().screen);
        assertTrue(drawn(screen).contains("§a150 §2CR"), "each purse counted once: 20 + 30 + 100");
        // Menu slots 0-8 are the purse, then inventory slots 9.. follow.
        menu.clicked(9, 0, ClickType.QUICK_MOVE, sp);
        // Shift-moving dirt is refused, so it stays in slot 10.
        menu.clicked(10, 0, ClickType.QUICK_MOVE, sp);
        // A non-coin can't be put in a purse slot by hand either.
        menu.clicked(10, 0, ClickType.PICKUP, sp);
        // Clicking a purse slot while carrying dirt leaves the dirt on the cursor; the next click
        // puts it back in slot 10.
        menu.clicked(1, 0, ClickType.PICKUP, sp);
        assertEquals(Items.DIRT, menu.getCarried().getItem());
        menu.clicked(10, 0, ClickType.PICKUP, sp);
        // A tick lets the screen pick up the new contents before it is drawn.
        host.tick(1);
        assertTrue(drawn(screen).containsAll(List.of("§e70 CR", "§a200 §2CR")), drawn(screen).toString());
        // With the copper out the purse holds 50 and the purse total falls to 180.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, sp); // the 20 copper back out
        host.tick(1);
        assertTrue(drawn(screen).containsAll(List.of("§e50 CR", "§a180 §2CR")), drawn(screen).toString());

        sp.closeContainer();
        assertTrue(sp.getInventory().getItem(9).isEmpty());
        assertEquals(3, sp.getInventory().getItem(10).getCount());
        // The player total of 200 counts the 20 loose copper plus the three purses (50 + 30 +
        // 100).
        assertEquals(200, EconomyHelper.calculateTotalPlayerCredits(sp));
        // The contents travel with the stack to the client.
        assertEquals(200, EconomyHelper.calculateTotalPlayerCredits(Minecraft.getInstance().player));
    }

    @Test
    void aPurseInTheOffhandIsTheOneTheMenuEdits() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Offhand");
        sp.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.OLD_BAG.get()));
        sp.getInventory().setItem(9, new ItemStack(ModItems.GOLD_COIN.get(), 2));
        // Right-clicking a block with an empty main hand opens the bag held in the offhand.
        host.rightClick(sp, new BlockPos(0, 70, 3));

        PurseMenu menu = assertInstanceOf(PurseMenu.class, sp.containerMenu);
        // The menu works on the offhand stack itself, not a copy, so closing it changes that
        // stack.
        assertSame(sp.getOffhandItem(), menu.getPurseStack());
        // The bag has three slots, so menu slot 3 is inventory slot 9, and the two gold move in
        // for 200 credits.
        menu.clicked(3, 0, ClickType.QUICK_MOVE, sp);
        sp.closeContainer();
        assertEquals(200, PurseItem.getTotalCredits(sp.getOffhandItem(), 3, sp.registryAccess()));
    }

    @Test
    void payingTakesLooseCoinsThenPursesGivesChangeAndRefusesWhenShort() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Payer");
        sp.getInventory().setItem(0, new ItemStack(ModItems.COPPER_COIN.get(), 3));
        sp.getInventory().setItem(1, purseWith(sp, new ItemStack(ModItems.SILVER_COIN.get(), 2)));

        // 24 is more than the 23 held (3 copper + 20 in the purse), so the payment is refused and
        // nothing is taken.
        assertFalse(EconomyHelper.deductCredits(sp, 24));
        assertEquals(23, EconomyHelper.calculateTotalPlayerCredits(sp));

        // 3 loose copper, then 2 silver from the purse for the other 12: 8 copper back as change.
        assertTrue(EconomyHelper.deductCredits(sp, 15));
        assertEquals(0, PurseItem.getTotalCredits(sp.getInventory().getItem(1), 9, sp.registryAccess()));
        assertEquals(8, sp.getInventory().countItem(ModItems.COPPER_COIN.get()));
        assertEquals(8, EconomyHelper.calculateTotalPlayerCredits(sp));

        // 150 gold for a full inventory drop as stacks that an item can hold.
        for (int i = 0; i < 36; i++) sp.getInventory().items.set(i, new ItemStack(Items.DIRT, 64));
        // 15000 credits are paid as 150 gold, all dropped near the player.
        EconomyHelper.depositCredits(sp, 15000);
        List<ItemStack> gold = host.level().getEntitiesOfClass(ItemEntity.class, new AABB(-5, 60, -5, 5, 70, 5))
                .stream().map(ItemEntity::getItem).filter(s -> s.is(ModItems.GOLD_COIN.get())).toList();
        assertEquals(150, gold.stream().mapToInt(ItemStack::getCount).sum());
        // The dropped gold is split into stacks of at most 64 each.
        assertTrue(gold.stream().allMatch(s -> s.getCount() <= 64));
    }

    @Test
    void payingTakesCoinsHeldInTheOffhand() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Lefty");
        sp.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SILVER_COIN.get(), 5));

        // Five offhand silver are 50 credits; paying 30 takes three coins, leaving 2 silver and 20
        // credits.
        assertTrue(EconomyHelper.deductCredits(sp, 30));
        assertEquals(2, sp.getOffhandItem().getCount());
        assertEquals(20, EconomyHelper.calculateTotalPlayerCredits(sp));
    }
}
