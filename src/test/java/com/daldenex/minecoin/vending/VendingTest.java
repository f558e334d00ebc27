package com.daldenex.minecoin.vending;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.vending.client.LargeVendingCustomerScreen;
import com.daldenex.minecoin.vending.client.LargeVendingOwnerScreen;
import com.daldenex.minecoin.vending.client.VendingCustomerScreen;
import com.daldenex.minecoin.vending.client.VendingOwnerScreen;
import com.daldenex.minecoin.vending.network.PacketBuyVendingTrade;
import com.mojang.blaze3d.vertex.PoseStack;
import host.Host;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VendingTest {
    /**
     * The two machines never overlap: the small one takes x=2 at y 64 and 65, and the large one,
     * three wide, takes x from -4 to -2, both inside the box searched by drops.
     */
    private static final BlockPos SMALL = new BlockPos(2, 64, 0), LARGE = new BlockPos(-3, 64, 0);
    private Host host;
    /**
     * Both join at Host.SPAWN with offline UUIDs built from their names; "Owner" is also the name
     * the hologram label is checked for.
     */
    private ServerPlayer owner, customer;

    @BeforeEach
    void start() {
        // Host.start loads the mods only on its first call but builds a new server, overworld and
        // client level every time, so blocks, inventories and messages start empty in each test.
        host = Host.start();
        owner = host.join("Owner");
        customer = host.join("Customer");
    }

    /**
     * All trades and payments below are counted in these copper coin stacks.
     */
    private static ItemStack copper(int n) { return new ItemStack(ModItems.COPPER_COIN.get(), n); }

    private VendingMachineBlockEntity placeSmall() {
        // The owner holds the block and places it facing north; the machine fills SMALL and the
        // block above, and the entity at SMALL, the lower half, is the one returned.
        host.hold(owner, new ItemStack(ModBlocks.RED_VENDING_MACHINE.get()));
        host.place(owner, SMALL, Direction.NORTH);
        return (VendingMachineBlockEntity) host.level().getBlockEntity(SMALL);
    }

    /**
     * Sums the main inventory list only, so offhand and armor stacks don't count; 10 coins in slot
     * 9 plus 20 in slot 10 give 30.
     */
    private static int count(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static Button button(String label) {
        // Takes the first Button on the current client's screen whose label contains the text, so
        // a longer label also matches; with no match orElseThrow fails the test with
        // NoSuchElementException.
        return Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof Button b
                && b.getMessage().getString().contains(label)).map(Button.class::cast).findFirst().orElseThrow();
    }

    private static void press(String label) { button(label).onPress(); }

    /** Renders the open screen once: how many backgrounds it drew. */
    private static int backgrounds() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        return g.backgrounds;
    }

    /** Clicks at a point of the panel (panel coordinates), as the mouse would. */
    private static void click(int x, int y, int imageWidth, int imageHeight) {
        // Centres the panel with left = (GUI_WIDTH - imageWidth) / 2 and top likewise, adds the
        // panel point, then 1 more so the click lands one pixel inside the slot's corner; button 0
        // is the left mouse button.
        Minecraft.getInstance().screen.mouseClicked((Minecraft.GUI_WIDTH - imageWidth) / 2 + x + 1,
                (Minecraft.GUI_HEIGHT - imageHeight) / 2 + y + 1, 0);
    }

    /** Inventory slot i (9-35) of the small owner screen. */
    private static void clickInventory(int i) { click(8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18, 176, 166); }

    private List<ItemStack> drops() {
        // Item entities between -10 and 10 on x and z and 50 and 80 on y; drops from an earlier
        // break in the same test stay in this list.
        return host.level().getEntitiesOfClass(ItemEntity.class, new AABB(-10, 50, -10, 10, 80, 10))
                .stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void ownerStocksAndPricesThroughTheScreensAndTheCustomerBuys() {
        VendingMachineBlockEntity be = placeSmall();
        // Placing one block item also fills the block above with the same block.
        assertTrue(host.level().getBlockState(SMALL.above()).is(ModBlocks.RED_VENDING_MACHINE.get()));
        assertNull(host.level().getBlockEntity(SMALL.above()), "only the lower half holds the block entity");

        // Slots 9 to 11 are the first main row, the ones clickInventory reaches: ten diamonds for
        // stock, then one diamond and five coins as samples for the offer.
        owner.getInventory().items.set(9, new ItemStack(Items.DIAMOND, 10));
        owner.getInventory().items.set(10, new ItemStack(Items.DIAMOND, 1));
        owner.getInventory().items.set(11, copper(5));
        // The owner clicks the upper half and still gets the owner screen.
        host.rightClick(owner, SMALL.above());
        assertInstanceOf(VendingOwnerScreen.class, Minecraft.getInstance().screen);
        // One render must draw the panel background exactly once.
        assertEquals(1, backgrounds());

        // With shift held, clicking slot 9 (panel point 8, 84: column 9 % 9 = 0, row 9 / 9 - 1 =
        // 0) is expected to move all ten diamonds into stock slot 0; shift is released before the
        // next clicks.
        owner.setShiftKeyDown(true);
        clickInventory(9); // shift-click: into the stock
        owner.setShiftKeyDown(false);
        assertEquals(10, be.getStockHandler().getStackInSlot(0).getCount());

        // Switches the owner screen to the offer editor, where offer 0 has cost A at panel (10,
        // 20) and its result 54 pixels, three slots, to the right.
        press("Ofertas");
        // The ghost slot takes a copy: the coins are put back in slot 11, which is why the owner
        // still holds these five when collecting later.
        clickInventory(11);               // pick up the 5 coins
        click(10, 20, 176, 166);          // ghost cost A of offer 0
        clickInventory(11);               // put them back
        // The lone diamond in slot 10 (panel point 26, 84) sets the result the same way and goes
        // back.
        clickInventory(10);
        click(10 + 54, 20, 176, 166);     // ghost result
        clickInventory(10);
        VendingTrade trade = be.getTrade(0);
        // ItemStack.matches compares item, count and components, so cost A must be exactly five
        // coins.
        assertTrue(ItemStack.matches(copper(5), trade.getCostA()) && trade.getResult().is(Items.DIAMOND));

        // The customer gets exactly the price of one diamond.
        customer.getInventory().items.set(9, copper(5));
        host.rightClick(customer, SMALL);
        assertInstanceOf(VendingCustomerScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, backgrounds());
        // All nine earnings slots hold 64 dirt, so the payment has nowhere to go; the buy must
        // then leave the five coins and end with a message containing lleno.
        for (int i = 0; i < 9; i++) be.getEarningsHandler().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        press("Comprar");
        assertEquals(5, count(customer, ModItems.COPPER_COIN.get()), "a full vault refuses the payment");
        assertTrue(customer.messages.get(customer.messages.size() - 1).getString().contains("lleno"));
        // With the vault empty the same press succeeds: five coins leave the customer, stock goes
        // from 10 to 9, the earnings hold five, and the owner is told who bought what.
        for (int i = 0; i < 9; i++) be.getEarningsHandler().setStackInSlot(i, ItemStack.EMPTY);
        press("Comprar");
        assertEquals(1, count(customer, Items.DIAMOND));
        assertEquals(0, count(customer, ModItems.COPPER_COIN.get()));
        assertEquals(9, be.countAvailableStock(0));
        assertEquals(5, be.getEarningsCoinBalance());
        assertTrue(owner.messages.stream().anyMatch(m -> m.getString().contains("Customer §aha comprado §f1x Diamond")));

        // The owner opens the lower half this time; Cobrar adds the five earned coins to the five
        // kept from the ghost clicks, 5 + 5 = 10, and empties the earnings.
        host.rightClick(owner, SMALL);
        press("Cobrar");
        assertEquals(10, count(owner, ModItems.COPPER_COIN.get()));
        assertEquals(0, be.getEarningsCoinBalance());
    }

    @Test
    void sameItemCostsArePaidTogetherAndTheLastSaleLeavesTheClientSoldOut() {
        VendingMachineBlockEntity small = placeSmall();
        host.hold(owner, new ItemStack(ModBlocks.LARGE_BLUE_VENDING_MACHINE.get()));
        host.place(owner, LARGE, Direction.NORTH);
        LargeVendingMachineBlockEntity large = (LargeVendingMachineBlockEntity) host.level().getBlockEntity(LARGE);
        // Both costs are copper, so one diamond costs 10 + 5 = 15 coins; each machine gets this
        // trade and a single diamond of stock.
        VendingTrade trade = new VendingTrade(copper(10), copper(5), new ItemStack(Items.DIAMOND), true);
        small.getStockHandler().setStackInSlot(0, new ItemStack(Items.DIAMOND, 1));
        small.setTrade(0, trade);
        large.getStockHandler().setStackInSlot(0, new ItemStack(Items.DIAMOND, 1));
        large.setTrade(0, trade);

        for (BlockEntityType<?> type : List.of(ModBlockEntities.VENDING_MACHINE.get(), ModBlockEntities.LARGE_VENDING_MACHINE.get())) {
            // The same steps run for the small machine and then the large one, at the position
            // matching the type.
            BlockPos pos = type == ModBlockEntities.VENDING_MACHINE.get() ? SMALL : LARGE;
            // Resets the wallet each round: the first round ends with 15 coins, and the second
            // must start again from 10 with slot 10 empty.
            customer.getInventory().items.set(9, copper(10));
            customer.getInventory().items.set(10, ItemStack.EMPTY);
            host.rightClick(customer, pos);
            // With 10 coins Comprar is disabled, so the two costs are added before comparing,
            // since 10 alone would cover cost A.
            assertFalse(button("Comprar").active, "10 coins cannot pay 10 + 5");
            // The buy packet is sent anyway; the server is expected to refuse it, keep the 10
            // coins and report the missing 15 - 10 = 5.
            ModNetwork.sendToServer(new PacketBuyVendingTrade(pos, 0));
            assertEquals(10, count(customer, ModItems.COPPER_COIN.get()));
            assertTrue(customer.messages.get(customer.messages.size() - 1).getString().contains("Te falta: 5x"));

            customer.getInventory().items.set(10, copper(20));
            // One tick syncs the inventory to the client and ticks the open screen, so the button
            // sees the 30 coins.
            host.tick(1);
            assertTrue(button("Comprar").active);
            button("Comprar").onPress();
            // 30 - 15 = 15 coins remain, and the owner's message lists both costs separately
            // although they are the same item.
            assertEquals(15, count(customer, ModItems.COPPER_COIN.get()));
            assertTrue(owner.messages.get(owner.messages.size() - 1).getString().contains("§f1x Diamond §apor §e10x Copper Coin + 5x Copper Coin"));
            // Another tick carries the stock, now 0, to the client, so the button goes inactive.
            host.tick(1);
            assertFalse(button("Comprar").active, "the last diamond is sold");

            // Renders the client copy with the customer's client; its item list is cleared first
            // so the first round's draws can't count here.
            Minecraft mc = Minecraft.select(customer);
            mc.getItemRenderer().rendered.clear();
            BlockEntityRenderers.<BlockEntity>create(type).render(host.clientLevel().getBlockEntity(pos), 0, new PoseStack(), new MultiBufferSource() {}, 0, 0);
            assertTrue(mc.getItemRenderer().rendered.isEmpty(), "the shelf is empty");
            // A reopened screen built from client state must also be sold out, and a forced packet
            // is refused with the coins left at 15.
            host.rightClick(customer, pos);
            assertFalse(button("Comprar").active, "the reopened shop is sold out");
            ModNetwork.sendToServer(new PacketBuyVendingTrade(pos, 0));
            assertEquals(15, count(customer, ModItems.COPPER_COIN.get()));
            assertTrue(customer.messages.get(customer.messages.size() - 1).getString().contains("agotado"));
        }
    }

    @Test
    void onlyTheOwnerBreaksTheMachinesAndGetsStockAndEarningsBack() {
        VendingMachineBlockEntity small = placeSmall();
        small.getStockHandler().setStackInSlot(0, new ItemStack(Items.DIAMOND, 3));
        // Three diamonds of stock and seven coins of earnings, both expected back as drops when
        // the owner breaks it.
        small.depositEarnings(copper(7));

        // Host.breakBlock returns false whenever the break doesn't happen; for the customer the
        // block must stay and nothing may drop.
        assertFalse(host.breakBlock(customer, SMALL.above()));
        assertTrue(host.level().getBlockState(SMALL.above()).is(ModBlocks.RED_VENDING_MACHINE.get()));
        assertTrue(drops().isEmpty());

        // Breaking the upper half as owner clears both halves and drops stock and earnings as item
        // entities.
        assertTrue(host.breakBlock(owner, SMALL.above()));
        assertTrue(host.level().getBlockState(SMALL).isAir() && host.level().getBlockState(SMALL.above()).isAir());
        assertTrue(drops().stream().anyMatch(s -> s.is(Items.DIAMOND) && s.getCount() == 3));
        assertTrue(drops().stream().anyMatch(s -> s.is(ModItems.COPPER_COIN.get()) && s.getCount() == 7));

        Block large = ModBlocks.LARGE_BLUE_VENDING_MACHINE.get();
        host.hold(owner, new ItemStack(large));
        host.place(owner, LARGE, Direction.NORTH);
        // The large machine covers LARGE and its east and west neighbours, each two blocks tall.
        for (BlockPos p : List.of(LARGE, LARGE.east(), LARGE.west())) {
            assertTrue(host.level().getBlockState(p).is(large) && host.level().getBlockState(p.above()).is(large));
        }
        // Any part opens it: the owner clicks the top east block, the customer the lower west one,
        // each getting the large variant of their screen.
        host.rightClick(owner, LARGE.east().above());
        assertInstanceOf(LargeVendingOwnerScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, backgrounds());
        host.rightClick(customer, LARGE.west());
        assertInstanceOf(LargeVendingCustomerScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, backgrounds());

        // Stock is set through the entity at LARGE, the lower centre block, while the breaks below
        // hit the lower west block.
        LargeVendingMachineBlockEntity be = (LargeVendingMachineBlockEntity) host.level().getBlockEntity(LARGE);
        be.getStockHandler().setStackInSlot(5, new ItemStack(Items.GOLD_INGOT, 2));
        // A refused break must leave the block and the two gold ingots in slot 5 untouched.
        assertFalse(host.breakBlock(customer, LARGE.west()));
        assertTrue(host.level().getBlockState(LARGE.west()).is(large));
        assertEquals(2, be.getStockHandler().getStackInSlot(5).getCount());
        // The owner breaking the lower west block removes the whole structure, up to the top east
        // block, and drops the gold.
        assertTrue(host.breakBlock(owner, LARGE.west()));
        assertTrue(host.level().getBlockState(LARGE.east().above()).isAir());
        assertTrue(drops().stream().anyMatch(s -> s.is(Items.GOLD_INGOT) && s.getCount() == 2));
    }

    @Test
    void togglesReachTheClientAndTheShelfShowsOffersInStock() {
        VendingMachineBlockEntity be = placeSmall();
        // The owner is made an operator (level 4) before Admin is pressed.
        host.op(owner);
        host.rightClick(owner, SMALL);
        // Each press acts on the server, and the test reads both the server entity and its client
        // copy, so the toggles must reach the client.
        press("Holo");
        press("Admin");
        VendingMachineBlockEntity client = (VendingMachineBlockEntity) host.clientLevel().getBlockEntity(SMALL);
        assertTrue(be.isShowHologram() && client.isShowHologram());
        assertTrue(be.isAdmin() && client.isAdmin());
        // A second Admin press turns it off on both sides.
        press("Admin");
        assertFalse(be.isAdmin() || client.isAdmin());

        // Two offers at one coin each, but only the diamond has stock (4).
        be.setTrade(0, new VendingTrade(copper(1), ItemStack.EMPTY, new ItemStack(Items.DIAMOND), true));
        be.setTrade(1, new VendingTrade(copper(1), ItemStack.EMPTY, new ItemStack(Items.GOLD_INGOT), true));
        be.getStockHandler().setStackInSlot(0, new ItemStack(Items.DIAMOND, 4));
        be.setShowHologram(true); // sends the stock with the block update
        // The customer's client supplies the item renderer and font: one item, the stocked
        // diamond, must be drawn, and a label with the owner's name.
        Minecraft mc = Minecraft.select(customer);
        BlockEntityRenderers.create(ModBlockEntities.VENDING_MACHINE.get())
                .render(client, 0, new PoseStack(), new MultiBufferSource() {}, 0, 0);
        List<ItemStack> drawn = mc.getItemRenderer().rendered;
        assertEquals(1, drawn.size(), "the gold offer has no stock");
        assertTrue(drawn.get(0).is(Items.DIAMOND));
        assertTrue(mc.font.batchTexts.stream().anyMatch(t -> t.contains("Tienda de Owner")));
    }
}
