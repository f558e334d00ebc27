/*
 * Tests the garapon block: the owner places it, fills prize tiers with a key, and players spend
 * tickets to spin. `spin` hands out tickets, starts one spin, checks that a second click during it
 * takes nothing, waits 40 ticks and returns the winning color, whose id indexes the tier. From the
 * slot reads, each tier starts at prize slot `tier * 6`. The tests cover prizes from the rolled
 * tier, copper paid for empty tiers with overflow dropped, refusal of a non-owner's key, and an
 * operator's admin mode that keeps stock and drops nothing.
 */
package com.daldenex.minecoin.garapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.garapon.client.GaraponConfigScreen;
import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GaraponTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    /**
     * Prize for each tier, indexed the same way as a ball color id.
     */
    private static final Item[] TIER_PRIZES = {Items.BONE, Items.IRON_INGOT, Items.GOLD_INGOT, Items.DIAMOND};
    private Host host;
    private ServerPlayer owner, player;
    private GaraponBlockEntity be;

    @BeforeEach
    void start() {
        host = Host.start();
        owner = host.join("Owner");
        player = host.join("Player");
        host.hold(owner, new ItemStack(ModItems.GARAPON.get()));
        host.place(owner, POS, Direction.NORTH);
        // Server-side block entity, read directly for owner, prize and spin state.
        be = (GaraponBlockEntity) host.level().getBlockEntity(POS);
    }

    private static int count(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** Clicks the slot drawn at (x, y) of the 176x188 config panel. */
    private static void click(int x, int y) {
        Minecraft.getInstance().screen.mouseClicked((Minecraft.GUI_WIDTH - 176) / 2 + x + 1, (Minecraft.GUI_HEIGHT - 188) / 2 + y + 1, 0);
    }

    /**
     * All dropped item stacks in a wide box around the block.
     */
    private List<ItemStack> drops() {
        return host.level().getEntitiesOfClass(ItemEntity.class, new AABB(-10, 50, -10, 10, 80, 10))
                .stream().map(ItemEntity::getItem).toList();
    }

    private int copperDrops() {
        return drops().stream().filter(s -> s.is(ModItems.COPPER_COIN.get())).mapToInt(ItemStack::getCount).sum();
    }

    private GaraponBallColor spin() {
        host.hold(player, new ItemStack(ModItems.GARAPON_TICKET.get(), 2));
        host.rightClick(player, POS);
        // The first click takes one of the two tickets.
        assertEquals(1, count(player, ModItems.GARAPON_TICKET.get()));
        assertTrue(((GaraponBlockEntity) host.clientLevel().getBlockEntity(POS)).isSpinning(), "the spin reached the client");
        host.rightClick(player, POS);
        assertEquals(1, count(player, ModItems.GARAPON_TICKET.get()), "no ticket is taken during a spin");
        // 40 ticks are enough for the spin to finish and pay out.
        host.tick(40);
        return be.getWinningColor();
    }

    @Test
    void theOwnerFillsTheTiersWithTheKeyAndATicketWinsFromTheRolledTier() {
        assertTrue(be.isTrueOwner(owner));
        // Placed by a player facing north, the block faces south, back toward the placer.
        assertEquals(Direction.SOUTH, host.level().getBlockState(POS).getValue(BlockStateProperties.HORIZONTAL_FACING));
        host.hold(owner, new ItemStack(ModItems.GARAPON_KEY.get()));
        host.rightClick(owner, POS);
        assertInstanceOf(GaraponConfigScreen.class, Minecraft.getInstance().screen);
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        assertEquals(1, g.backgrounds, "one background a frame");
        for (int tier = 0; tier < 4; tier++) {
            owner.getInventory().items.set(9 + tier, new ItemStack(TIER_PRIZES[tier]));
            // Slot 9 + tier is in the inventory's first row, 18 pixels per slot, at y 106.
            click(8 + tier * 18, 106); // pick up from the inventory's first row
            // Tier rows are 20 pixels apart and their first slot is at x 54.
            click(54, 18 + tier * 20); // first slot of the tier
            assertTrue(be.getPrizeInventory().getStackInSlot(tier * 6).is(TIER_PRIZES[tier]));
        }
        owner.closeContainer();

        GaraponBallColor color = spin();
        // The player gets one prize from the rolled tier and that tier's slot is empty.
        assertEquals(1, count(player, TIER_PRIZES[color.getId()]));
        assertTrue(be.getPrizeInventory().getStackInSlot(color.getId() * 6).isEmpty());

        host.breakBlock(owner, POS);
        // Breaking the block drops the three prizes no spin took.
        assertEquals(3, drops().size(), "the other three prizes drop");
    }

    @Test
    void anEmptyTierPaysCopperAndOnlyOwnersConfigureAndAdminModeKeepsPrizes() {
        GaraponBallColor color = spin();
        // Copper paid for each tier when it holds no prize.
        int[] copper = {1, 1, 5, 10};
        assertEquals(copper[color.getId()], count(player, ModItems.COPPER_COIN.get()));
        // Room for one more coin alone: what does not fit of a 5 or 10 coin prize is dropped.
        for (int i = 0; i < 36; i++) player.getInventory().items.set(i, new ItemStack(Items.STONE, 64));
        do {
            player.getInventory().items.set(35, new ItemStack(ModItems.COPPER_COIN.get(), 63));
            int dropped = copperDrops();
            color = spin();
            // Copper is kept whole: what fits plus newly dropped coins equals 63 plus the prize.
            assertEquals(63 + copper[color.getId()], count(player, ModItems.COPPER_COIN.get()) + copperDrops() - dropped);
        } while (copper[color.getId()] == 1);
        // Frees a slot so the key can be handed to the player below.
        player.getInventory().items.set(35, ItemStack.EMPTY);

        host.hold(player, new ItemStack(ModItems.GARAPON_KEY.get()));
        host.rightClick(player, POS);
        // A non-owner's key opens nothing and gets a message that only the owner may.
        assertNull(Minecraft.getInstance().screen);
        assertTrue(player.messages.get(player.messages.size() - 1).getString().contains("Solo el dueño"));

        ServerPlayer op = host.join("Admin");
        host.op(op);
        host.hold(op, new ItemStack(ModItems.GARAPON_KEY.get()));
        host.rightClick(op, POS);
        Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof Button b
                && b.getMessage().getString().contains("Admin")).map(Button.class::cast).findFirst().orElseThrow().onPress();
        assertTrue(be.isAdminMode());

        for (int tier = 0; tier < 4; tier++) be.getPrizeInventory().setStackInSlot(tier * 6, new ItemStack(Items.DIAMOND));
        spin();
        assertEquals(1, count(player, Items.DIAMOND));
        // In admin mode the player gets a diamond but every tier keeps its single stack.
        for (int tier = 0; tier < 4; tier++) assertEquals(1, be.getPrizeInventory().getStackInSlot(tier * 6).getCount());

        host.breakBlock(owner, POS);
        assertTrue(host.level().getBlockState(POS).isAir());
        // The block breaks, but admin-mode prizes are not dropped.
        assertFalse(drops().stream().anyMatch(s -> s.is(Items.DIAMOND)), "admin prizes never drop");
    }
}
