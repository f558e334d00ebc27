/*
 * Checks the copper miner lantern. A coin of the lantern's tier lights it and adds fuel, and a lit
 * lantern gives the player mining speed and night vision. A right-click reports the fuel left, and
 * the light goes out when the fuel runs out. The helpers place the lantern at one fixed position,
 * read its LIT property and fetch the player's newest chat line.
 */
package com.daldenex.minecoin.lantern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LanternTest {

    private static final BlockPos LANTERN = new BlockPos(3, 64, 0);

    private static ServerPlayer playerWithCopperLantern(Host host, String name) {
        ServerPlayer sp = host.join(name);
        host.hold(sp, new ItemStack(ModItems.COPPER_MINER_LANTERN.get()));
        host.place(sp, LANTERN, Direction.NORTH);
        return sp;
    }

    private static boolean lit(Host host) {
        return host.level().getBlockState(LANTERN).getValue(MinerLanternBlock.LIT);
    }

    private static String lastMessage(ServerPlayer sp) {
        return sp.messages.get(sp.messages.size() - 1).getString();
    }

    @Test
    void aCoinLightsTheLanternWhichGivesItsEffectsUntilTheFuelRunsOut() {
        Host host = Host.start();
        ServerPlayer sp = playerWithCopperLantern(host, "Miner");
        assertFalse(lit(host));
        host.hold(sp, new ItemStack(ModItems.COPPER_COIN.get()));
        host.rightClick(sp, LANTERN);
        assertTrue(lit(host));
        assertTrue(sp.getMainHandItem().isEmpty());

        // Twenty ticks is one second, so the 6000 ticks (five minutes) of fuel from one coin are
        // down to 5980, shown as 4m 59s.
        host.tick(20);
        assertTrue(sp.hasEffect(MobEffects.DIG_SPEED));
        assertTrue(sp.hasEffect(MobEffects.NIGHT_VISION));
        host.rightClick(sp, LANTERN);
        assertEquals("§6Combustible restante: 4m 59s", lastMessage(sp));

        // 20 + 5980 = 6000 ticks in all, exactly one coin's fuel, after which the lantern is
        // unlit.
        host.tick(5980);
        assertFalse(lit(host));
    }

    @Test
    void onlyTheTiersCoinIsTakenAndNotWhenTheLanternIsFull() {
        Host host = Host.start();
        ServerPlayer sp = playerWithCopperLantern(host, "Hoarder");
        // A silver coin is not this lantern's tier, so it stays in the hand and the lantern stays
        // dark.
        host.hold(sp, new ItemStack(ModItems.SILVER_COIN.get()));
        host.rightClick(sp, LANTERN);
        assertEquals(1, sp.getMainHandItem().getCount());
        assertFalse(lit(host));

        // 12 copper coins fill a copper lantern; the 13th stays in the hand.
        host.hold(sp, new ItemStack(ModItems.COPPER_COIN.get(), 13));
        // Each click offers one coin from the same stack: the first twelve are taken, and the
        // thirteenth is refused with the full-lantern message.
        for (int i = 0; i < 13; i++) host.rightClick(sp, LANTERN);
        assertEquals(1, sp.getMainHandItem().getCount());
        assertEquals("§c¡La linterna ya está llena!", lastMessage(sp));
    }
}
