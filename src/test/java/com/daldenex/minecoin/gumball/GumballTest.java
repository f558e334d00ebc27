/*
 * Checks the gumball machine in a simulated world: a player places the machine, pays with a copper
 * coin held in hand or kept in a purse, and gets a gumball whose flavour decides what eating it
 * does. The helper reaches the running host through Host.current(), so each test calls
 * Host.start() before using it. Both tests use the same machine position.
 */
package com.daldenex.minecoin.gumball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class GumballTest {

    private static final BlockPos MACHINE = new BlockPos(0, 64, 2);

    /**
     * Joins a player by name, gives them a machine item and places it at MACHINE facing north.
     */
    private static ServerPlayer playerAtMachine(String name) {
        Host host = Host.current();
        ServerPlayer sp = host.join(name);
        host.hold(sp, new ItemStack(ModItems.GUMBALL_MACHINE.get()));
        host.place(sp, MACHINE, Direction.NORTH);
        return sp;
    }

    @Test
    void aCopperCoinBuysAGumballThatGivesItsFlavourWhenEaten() {
        Host host = Host.start();
        ServerPlayer sp = playerAtMachine("Sweet");
        host.hold(sp, new ItemStack(ModItems.COPPER_COIN.get()));
        host.rightClick(sp, MACHINE);

        // The bought gumball lands in the main hand, and the single held coin is spent, so no
        // copper coin is left anywhere in the inventory.
        Item gumball = assertInstanceOf(GumballItem.class, sp.getMainHandItem().getItem());
        assertEquals(0, sp.getInventory().countItem(ModItems.COPPER_COIN.get()));
        Vec3 before = sp.position();
        host.useItem(sp);
        assertTrue(sp.getMainHandItem().isEmpty());
        // Grape is the only flavour checked by movement rather than by an effect: eating it must
        // move the player away from the position saved just before.
        if (gumball == ModItems.GUMBALL_GRAPE.get()) {
            assertNotEquals(before, sp.position());
        } else {
            // Each other flavour maps to one effect, and the lookup picks the expected effect for
            // whichever flavour the machine rolled.
            assertTrue(sp.hasEffect(Map.of(
                    ModItems.GUMBALL_STRAWBERRY.get(), MobEffects.MOVEMENT_SPEED,
                    ModItems.GUMBALL_LEMON.get(), MobEffects.SLOW_FALLING,
                    ModItems.GUMBALL_MINT.get(), MobEffects.WATER_BREATHING,
                    ModItems.GUMBALL_APPLE.get(), MobEffects.DIG_SPEED,
                    ModItems.GUMBALL_RAINBOW.get(), MobEffects.LUCK).get(gumball)));
        }
    }

    @Test
    void theMachineTakesACoinFromAPurseAndRefusesAPlayerWithout() {
        Host host = Host.start();
        ServerPlayer sp = playerAtMachine("Saver");
        // Builds a nine-slot purse with one copper coin in slot 4, writes the handler back into
        // the stack and puts the purse in inventory slot 9, outside the hotbar, so the only coin
        // is inside the purse.
        ItemStack purse = new ItemStack(ModItems.FROG_PURSE.get());
        ItemStackHandler handler = PurseItem.createInventory(purse, 9, sp.registryAccess());
        handler.setStackInSlot(4, new ItemStack(ModItems.COPPER_COIN.get(), 1));
        PurseItem.saveInventory(purse, handler, sp.registryAccess());
        sp.getInventory().setItem(9, purse);

        // The first click takes the purse's only coin, leaving its credits at zero, and hands over
        // a gumball.
        host.rightClick(sp, MACHINE);
        assertEquals(0, PurseItem.getTotalCredits(sp.getInventory().getItem(9), 9, sp.registryAccess()));
        assertInstanceOf(GumballItem.class, sp.getMainHandItem().getItem());

        // With no coin left, the second click gives nothing: the gumball total stays at one and
        // the newest chat message is the refusal.
        host.rightClick(sp, MACHINE);
        assertEquals(1, sp.getInventory().items.stream()
                .filter(s -> s.getItem() instanceof GumballItem).mapToInt(ItemStack::getCount).sum());
        assertEquals("You need a copper coin to use the gumball machine.", sp.messages.get(sp.messages.size() - 1).getString());
    }
}
