/*
 * Checks the piggy bank, an owned block that takes coins and keeps a balance counted in copper.
 * The bank grows through stages as the balance rises, pays daily interest that an upgrade raises,
 * and gives everything back when its owner breaks it. Before each test a fresh host is started and
 * the owner, Olivia, places the bank. piggy() reads the server block entity, feed() clicks with a
 * coin stack while sneaking or not, clientAction() reads the animation the client pig plays, and
 * dropped() sums the nearby item entities of one kind.
 */
package com.daldenex.minecoin.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import host.Host;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

class PiggyBankTest {
    static final BlockPos POS = new BlockPos(0, 64, 2);
    /**
     * One day in ticks; the interest checks advance time in whole days.
     */
    static final int DAY = 24000;
    Host host;
    ServerPlayer owner;

    @BeforeEach
    void placePiggyBank() {
        host = Host.start();
        owner = host.join("Olivia");
        host.hold(owner, new ItemStack(ModItems.PIGGY_BANK.get()));
        host.place(owner, POS, Direction.NORTH);
    }

    /**
     * Looks the block entity up again on every call, so each assertion sees its current state.
     */
    PiggyBankBlockEntity piggy() { return (PiggyBankBlockEntity) host.level().getBlockEntity(POS); }

    /** Draws the client's pig once and returns the action animation it started, if any. */
    RawAnimation clientAction() {
        // The client copy is drawn once with a null buffer source and zero light and overlay, and
        // only then is the named controller of animatable id 0 read.
        PiggyBankBlockEntity clientPig = (PiggyBankBlockEntity) host.clientLevel().getBlockEntity(POS);
        BlockEntityRenderers.create(ModBlockEntities.PIGGY_BANK.get()).render(clientPig, 0, new PoseStack(), null, 0, 0);
        AnimationController<?> c = clientPig.getAnimatableInstanceCache().getManagerForId(0L).getAnimationControllers().get("action_controller");
        return c.getCurrentRawAnimation();
    }

    void feed(ServerPlayer player, Item coin, int count, boolean sneaking) {
        host.hold(player, new ItemStack(coin, count));
        // Sneaking decides how much of the stack goes in. It is reset afterwards, so the next
        // click in the test is a plain one.
        player.setShiftKeyDown(sneaking);
        host.rightClick(player, POS);
        player.setShiftKeyDown(false);
    }

    int dropped(Item item) {
        return host.level().getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(2)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void feedingOneCoinThenTheRestOfTheStackWhileSneaking() {
        assertEquals("Olivia", piggy().getOwnerName());
        // A plain click deposits a single coin: 10 held, 1 saved, 9 left.
        feed(owner, ModItems.COPPER_COIN.get(), 10, false);
        assertEquals(1, piggy().getSavedCopper());
        assertEquals(9, owner.getMainHandItem().getCount());
        assertEquals(RawAnimation.begin().thenPlay("feed_coin"), clientAction());
        // Ten ticks is half a second, and the feed animation must still be the current one on the
        // client.
        host.tick(10);
        assertEquals(RawAnimation.begin().thenPlay("feed_coin"), clientAction(), "still playing half a second later");

        // Sneaking with the remaining 9 deposits all of them, bringing the saved total to 1 + 9 =
        // 10 and emptying the hand.
        owner.setShiftKeyDown(true);
        host.rightClick(owner, POS);
        assertEquals(10, piggy().getSavedCopper());
        assertTrue(owner.getMainHandItem().isEmpty());
    }

    @Test
    void pettingPlaysThePetAnimationOnTheClient() {
        host.hold(owner, ItemStack.EMPTY);
        // An empty-handed click still consumes the action and starts the pet animation.
        assertTrue(host.rightClick(owner, POS).consumesAction());
        assertEquals(RawAnimation.begin().thenPlay("pet"), clientAction());
    }

    @Test
    void theStageFollowsTheValue() {
        // The value of 9 silver plus 9 copper keeps the pig at BABY, and one more copper moves it
        // to CHUBBY. The CHUBBY threshold is therefore that sum plus one copper.
        feed(owner, ModItems.SILVER_COIN.get(), 9, true);
        feed(owner, ModItems.COPPER_COIN.get(), 9, true);
        assertEquals(PiggyStage.BABY, piggy().getStage());
        feed(owner, ModItems.COPPER_COIN.get(), 1, false);
        assertEquals(PiggyStage.CHUBBY, piggy().getStage());
    }

    @Test
    void aDayPaysTwoPercentAndFourWithTheGoldenUpgrade() {
        // One gold coin earns 2 copper in a day at the base rate, which puts a gold coin at 100
        // copper (2% of 100 = 2).
        feed(owner, ModItems.GOLD_COIN.get(), 1, false);
        host.tick(DAY + 1);
        assertEquals(2, piggy().getInterestAccumulated());

        host.hold(owner, new ItemStack(ModItems.GOLDEN_PIGGY_UPGRADE.get()));
        host.rightClick(owner, POS);
        assertEquals(PiggyUpgrade.GOLDEN, piggy().getUpgrade());
        // The golden upgrade is used up when installed. The obsidian one offered next is refused
        // and stays in the hand.
        assertTrue(owner.getMainHandItem().isEmpty());
        host.hold(owner, new ItemStack(ModItems.OBSIDIAN_PIGGY_UPGRADE.get()));
        host.rightClick(owner, POS);
        assertEquals(PiggyUpgrade.GOLDEN, piggy().getUpgrade(), "an installed upgrade is not replaced");
        assertEquals(1, owner.getMainHandItem().getCount());
        host.tick(DAY);
        // With the upgrade, the next day adds 4% of 100 = 4, so the accumulated interest reaches 2
        // + 4.
        assertEquals(2 + 4, piggy().getInterestAccumulated());
    }

    @Test
    void strangersCanNeitherUpgradeNorBreakIt() {
        // Pete is not the owner: his upgrade stays in his hand, his break attempt fails and the
        // bank drops no coins. Once made an operator, he can break it.
        ServerPlayer pete = host.join("Pete");
        host.hold(pete, new ItemStack(ModItems.OBSIDIAN_PIGGY_UPGRADE.get()));
        host.rightClick(pete, POS);
        assertEquals(PiggyUpgrade.NONE, piggy().getUpgrade());
        assertEquals(1, pete.getMainHandItem().getCount());

        assertFalse(host.breakBlock(pete, POS));
        assertTrue(host.level().getBlockState(POS).getBlock() instanceof PiggyBankBlock);
        assertEquals(0, dropped(ModItems.COPPER_COIN.get()));
        host.op(pete);
        assertTrue(host.breakBlock(pete, POS));
    }

    @Test
    void theOwnerSmashesItAndGetsCoinsInterestAndUpgradeBack() {
        feed(owner, ModItems.COPPER_COIN.get(), 10, true);
        feed(owner, ModItems.GOLD_COIN.get(), 1, false);
        host.hold(owner, new ItemStack(ModItems.GOLDEN_PIGGY_UPGRADE.get()));
        host.rightClick(owner, POS);
        host.tick(DAY + 1); // 110 x 4% = 4 copper of interest

        // Breaking returns the 10 copper plus the 4 copper of interest as copper coins, while the
        // gold coin and the installed upgrade drop as themselves.
        assertTrue(host.breakBlock(owner, POS));
        assertTrue(host.level().getBlockState(POS).isAir());
        assertEquals(10 + 4, dropped(ModItems.COPPER_COIN.get()));
        assertEquals(1, dropped(ModItems.GOLD_COIN.get()));
        assertEquals(1, dropped(ModItems.GOLDEN_PIGGY_UPGRADE.get()));
    }
}
