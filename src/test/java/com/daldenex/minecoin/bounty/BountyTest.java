/*
 * Exercises player bounties and server missions through the real client screens, the network
 * packets and the saved board data on a started `Host`. Alice (`a`) funds bounties, Bob (`b`) is
 * the usual target and `op` is the only operator. Each test reads the board fresh through
 * `data()`, and `send` picks the client player before each packet so the server sees the right
 * sender. The tests follow one path: a screen or packet changes `BountySavedData`, which the tests
 * then check along with credit balances, chat messages and rendered text.
 */
package com.daldenex.minecoin.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.bounty.client.BountyAdminScreen;
import com.daldenex.minecoin.bounty.client.BountyBoardScreen;
import com.daldenex.minecoin.bounty.network.PacketAdminCreateMission;
import com.daldenex.minecoin.bounty.network.PacketAdminDeleteMission;
import com.daldenex.minecoin.bounty.network.PacketCancelPlayerBounty;
import com.daldenex.minecoin.bounty.network.PacketClaimMissionReward;
import com.daldenex.minecoin.bounty.network.PacketCreatePlayerBounty;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.util.EconomyHelper;
import host.Host;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BountyTest {
    /**
     * One day in milliseconds, used to move a mission's last claim time into the past so the daily
     * and once reset rules can be checked without waiting.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Host host;
    private ServerPlayer a, b, op;

    @BeforeEach
    void start() {
        host = Host.start();
        a = host.join("Alice");
        b = host.join("Bob");
        op = host.join("Admin");
        host.op(op);
        // Ten gold coins are the 1000 credits every balance assertion below starts from.
        a.getInventory().items.set(8, new ItemStack(ModItems.GOLD_COIN.get(), 10)); // off the held slot
    }

    /**
     * Looked up on every call rather than cached, so after the storage reload in the save test it
     * returns the newly loaded instance.
     */
    private BountySavedData data() { return BountySavedData.get(host.server()); }

    private static int credits(ServerPlayer p) { return EconomyHelper.calculateTotalPlayerCredits(p); }

    /**
     * Switches the client to `p` before sending, so the server handles the packet as coming from
     * that player.
     */
    private static void send(ServerPlayer p, CustomPacketPayload pkt) {
        Minecraft.select(p);
        ModNetwork.sendToServer(pkt);
    }

    /**
     * Finds the first widget of the given type on the open screen whose label contains `label`; a
     * substring match, so the label must not occur in an earlier widget, and `orElseThrow` fails
     * the test when nothing matches.
     */
    private static <T extends AbstractWidget> T widget(Class<T> type, String label) {
        return Minecraft.getInstance().screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> w.getMessage().getString().contains(label)).findFirst().orElseThrow();
    }

    private static void press(String label) { widget(Button.class, label).onPress(); }

    /**
     * Draws the current screen once and returns the raw strings it drew, formatting codes
     * included, so tests can look for exact styled text.
     */
    private static List<String> render() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        return g.texts;
    }

    private static ServerMission mission(String id, ServerMission.MissionType type, ResourceLocation key,
                                         ServerMission.MissionFrequency freq, ItemStack item) {
        // The missions built here are finished in the tests by two kills or two mined blocks and
        // pay 125 credits when claimed.
        return new ServerMission(id, "M " + id, "", type, key, 2, freq, 5, 2, 1, item, 0L, true);
    }

    /**
     * Fills in the board's post dialog for Bob with its default offer, which costs Alice 50
     * credits (1000 to 950 in the first test).
     */
    private void postOnBobThroughModal() {
        press("Publicar Recompensa");
        widget(EditBox.class, "Jugador").setValue("Bob");
        press("✔ Publicar");
    }

    @Test
    void boardPostsWithdrawsAndPaysABountyOnTheKill() {
        BlockPos pos = new BlockPos(2, 64, 0);
        host.hold(a, new ItemStack(ModItems.BOUNTY_BOARD.get()));
        host.place(a, pos, Direction.NORTH);
        // Right-clicking the placed board opens its screen for the client player
        // `Minecraft.select(a)` chooses.
        host.rightClick(a, pos);
        assertInstanceOf(BountyBoardScreen.class, Minecraft.select(a).screen);

        postOnBobThroughModal();
        assertEquals(950, credits(a));
        // The post also refreshes the open board, so the new bounty is drawn without reopening it.
        assertTrue(render().contains("§c§lBob"), "the refreshed board lists the bounty");

        // Withdrawing one's own bounty returns the full 50 credits and leaves the board empty.
        press("Retirar");
        assertEquals(1000, credits(a));
        assertTrue(data().getAllPlayerBounties().isEmpty());

        // The board is opened again before the second post on Bob.
        host.rightClick(a, pos);
        postOnBobThroughModal();
        ServerPlayer hunter = host.join("Hunter");
        host.kill(hunter, b);
        // The hunter starts with no coins, so the 50 credits are exactly the stake Alice posted.
        assertEquals(50, credits(hunter));
        assertTrue(data().getAllPlayerBounties().isEmpty());
        // Alice did not take part in the kill, so the message naming the hunter reached her only
        // as a broadcast.
        assertTrue(a.messages.get(a.messages.size() - 1).getString().contains("Hunter"), "announced to everyone");
    }

    @Test
    void postingAndWithdrawingAreRefusedWhenTheRulesSaySo() {
        // Name-derived UUID that the packets carry; the board matches kills by name, as the later
        // comment shows.
        UUID bob = UUID.nameUUIDFromBytes("Bob".getBytes());
        // Bob has no coins, so offering anything fails with an insufficient-balance message.
        send(b, new PacketCreatePlayerBounty(UUID.nameUUIDFromBytes("Alice".getBytes()), "Alice", 0, 1, 0));
        // An offer of all zeros is refused even though Alice can pay.
        send(a, new PacketCreatePlayerBounty(bob, "Bob", 0, 0, 0));
        assertTrue(data().getAllPlayerBounties().isEmpty(), "no coins, or nothing offered");
        assertTrue(b.messages.stream().anyMatch(m -> m.getString().contains("Saldo insuficiente")));

        // One unit in the last amount costs 100 credits (1000 to 900); the second post would have
        // cost 200 more but is refused and nothing is taken.
        send(a, new PacketCreatePlayerBounty(bob, "Bob", 0, 0, 1));
        send(a, new PacketCreatePlayerBounty(bob, "Bob", 0, 0, 2));
        assertEquals(900, credits(a), "a second bounty on the same target is refused unpaid");

        // Bob is the target, not the issuer or an operator, so his cancel is ignored.
        send(b, new PacketCancelPlayerBounty(bob));
        assertEquals(1, data().getAllPlayerBounties().size(), "only the issuer or an operator withdraws");
        // Removing Alice from the player list makes her offline, and the operator's cancel is then
        // refused.
        host.server().getPlayerList().remove(a);
        send(op, new PacketCancelPlayerBounty(bob));
        assertEquals(1, data().getAllPlayerBounties().size(), "an offline issuer's coins stay with the board");
        // With Alice back online the same cancel succeeds, paying her back the 100 and giving the
        // operator nothing.
        host.server().getPlayerList().add(a);
        send(op, new PacketCancelPlayerBounty(bob));
        assertTrue(data().getAllPlayerBounties().isEmpty());
        assertEquals(1000, credits(a), "the operator's withdrawal refunds the issuer");
        assertEquals(0, credits(op));

        // The kill is matched by the board's name, not the UUID the board sent.
        send(a, new PacketCreatePlayerBounty(bob, "Bob", 0, 0, 1));
        // The operator kills Alice, who is not the target, and then Bob dies with no killer;
        // neither pays the bounty.
        host.kill(op, a);
        host.kill(null, b);
        assertEquals(1, data().getAllPlayerBounties().size(), "killing someone else, or dying unkilled, pays nothing");
    }

    @Test
    void adminBookOpensThePanelWhichCreatesAndDeletesMissions() {
        // Created before the panel is used, so "old" stays first in the active list and the new
        // mission lands at index 1.
        send(op, new PacketAdminCreateMission(mission("old", ServerMission.MissionType.MINE_BLOCK,
                ResourceLocation.parse("minecraft:stone"), ServerMission.MissionFrequency.ONCE, ItemStack.EMPTY)));
        host.hold(op, new ItemStack(ModItems.BOUNTY_ADMIN_BOOK.get()));
        // Clears any open screen so the assertion below can only see a screen opened by the book.
        Minecraft.select(op).setScreen(null);
        host.useItem(op);
        assertInstanceOf(BountyAdminScreen.class, Minecraft.getInstance().screen);

        widget(EditBox.class, "Título").setValue("Zombis");
        // A bare "zombie" target becomes the `minecraft:zombie` id and makes the mission a kill
        // mission.
        widget(EditBox.class, "Target").setValue("zombie");
        widget(EditBox.class, "Count").setValue("2");
        press("Promulgar");
        List<ServerMission> missions = data().getActiveServerMissions();
        assertEquals(2, missions.size());
        ServerMission zombies = missions.get(1);
        assertEquals(ServerMission.MissionType.KILL_ENTITY, zombies.type());
        assertEquals(ResourceLocation.parse("minecraft:zombie"), zombies.targetKey());
        assertEquals(2, zombies.targetCount());

        press("🗑"); // the reopened panel lists "old" first
        assertEquals(List.of(zombies), data().getActiveServerMissions());
        // The panel header counts the active missions, one left after the delete.
        assertTrue(render().contains("§e§lActivas (1)"));

        host.hold(b, new ItemStack(ModItems.BOUNTY_ADMIN_BOOK.get()));
        Minecraft.select(b).setScreen(null);
        host.useItem(b);
        // Using the book as a non-operator opens nothing.
        assertNull(Minecraft.select(b).screen, "a non-operator is refused");
        send(b, new PacketAdminDeleteMission(zombies.id()));
        send(b, new PacketAdminCreateMission(mission("x", ServerMission.MissionType.KILL_ENTITY,
                ResourceLocation.parse("minecraft:zombie"), ServerMission.MissionFrequency.ONCE, ItemStack.EMPTY)));
        // Both the delete and the create from Bob are dropped, so the list still holds only the
        // zombie mission.
        assertEquals(List.of(zombies), data().getActiveServerMissions(), "a non-operator's admin packets change nothing");
    }

    @Test
    void killsAdvanceAMissionThatIsClaimedOncePerDay() {
        send(op, new PacketAdminCreateMission(mission("z", ServerMission.MissionType.KILL_ENTITY,
                ResourceLocation.parse("minecraft:zombie"), ServerMission.MissionFrequency.DAILY, new ItemStack(Items.DIAMOND))));
        // Two zombie kills by Alice finish the two-kill mission before she opens the book.
        for (int i = 0; i < 2; i++) host.kill(a, host.spawn(EntityType.ZOMBIE, new BlockPos(3, 64, 3)));

        host.hold(a, new ItemStack(ModItems.BOUNTY_BOOK.get()));
        host.useItem(a);
        press("Misiones");
        assertTrue(render().contains("§f2/2"));
        press("RECLAMAR");
        // The claim pays 125 credits on top of the starting 1000 and also gives the diamond reward
        // item.
        assertEquals(1000 + 125, credits(a));
        assertEquals(1, a.getInventory().countItem(Items.DIAMOND));

        send(a, new PacketClaimMissionReward("z"));
        assertEquals(1125, credits(a), "a second claim is refused");

        // A day after the claim the progress starts over and the mission can be done again.
        data().getPlayerProgressMap(a.getUUID()).get("z").setLastClaimTime(System.currentTimeMillis() - DAY);
        send(a, new PacketClaimMissionReward("z"));
        // The claim is refused because reopening also set the kill count back to zero.
        assertEquals(1125, credits(a), "the count starts over too");
        for (int i = 0; i < 2; i++) host.kill(a, host.spawn(EntityType.ZOMBIE, new BlockPos(3, 64, 3)));
        send(a, new PacketClaimMissionReward("z"));
        // Two new kills and a claim add a second 125, giving 1250.
        assertEquals(1250, credits(a));
    }

    @Test
    void minedBlocksCountAndOnceMissionsNeverReopen() {
        send(op, new PacketAdminCreateMission(mission("s", ServerMission.MissionType.MINE_BLOCK,
                ResourceLocation.parse("minecraft:stone"), ServerMission.MissionFrequency.ONCE, ItemStack.EMPTY)));
        BlockPos pos = new BlockPos(4, 64, 4);
        for (int i = 0; i < 2; i++) {
            // Stone is put back before each break because breaking leaves the position empty; flag
            // 3 is the usual block-update-and-notify-clients flag.
            host.level().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            host.breakBlock(a, pos);
        }
        host.level().setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
        // Breaking dirt and killing a zombie do not move the stone count.
        host.breakBlock(a, pos);
        host.kill(a, host.spawn(EntityType.ZOMBIE, pos));
        assertEquals(2, data().getPlayerProgressMap(a.getUUID()).get("s").getCurrentCount(), "only stone counts");

        // The first claim pays 125 credits, bringing Alice to 1125.
        send(a, new PacketClaimMissionReward("s"));
        // Even thirty days after the claim a once mission stays claimed, so the second claim below
        // adds nothing.
        data().getPlayerProgressMap(a.getUUID()).get("s").setLastClaimTime(System.currentTimeMillis() - 30 * DAY);
        assertTrue(data().getPlayerProgressMap(a.getUUID()).get("s").isClaimed());
        send(a, new PacketClaimMissionReward("s"));
        assertEquals(1125, credits(a));
    }

    @Test
    void boardDataSurvivesASaveAndLoad() {
        // Posts a bounty with all three amounts set so every field goes through the save.
        send(a, new PacketCreatePlayerBounty(UUID.nameUUIDFromBytes("Bob".getBytes()), "Bob", 3, 2, 1));
        send(op, new PacketAdminCreateMission(mission("z", ServerMission.MissionType.KILL_ENTITY,
                ResourceLocation.parse("minecraft:zombie"), ServerMission.MissionFrequency.WEEKLY, new ItemStack(Items.DIAMOND, 3))));
        host.kill(a, host.spawn(EntityType.ZOMBIE, new BlockPos(3, 64, 3)));
        BountySavedData before = data();

        // Reloading the data storage drops the cached board and reads it back from what was saved.
        host.level().getDataStorage().reload();
        BountySavedData after = data();
        // A new instance proves the equalities below come from the reload and not from the same
        // object.
        assertFalse(before == after);
        assertEquals(before.getAllPlayerBounties(), after.getAllPlayerBounties());
        ServerMission m = after.getActiveServerMissions().get(0);
        assertEquals(ServerMission.MissionFrequency.WEEKLY, m.frequency());
        assertEquals(3, m.rewardItem().getCount());
        assertEquals(1, after.getPlayerProgressMap(a.getUUID()).get("z").getCurrentCount());
    }
}
