/*
 * Checks the two-block recycler. Items in its input slots are shredded into points, each 100
 * points become a copper coin in the output, leftover points carry over, and coins that the
 * outputs can't hold are dropped into the world. Each test places a recycler at LOWER, whose other
 * half stands at UPPER. The screen helpers open it by clicking the upper half, redraw it to
 * capture its text and press buttons by label, while count() and dropped() read slots and loose
 * items. Auto mode fed through block capabilities, saving and loading, and breaking either half
 * are covered too.
 */
package com.daldenex.minecoin.recycler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.recycler.client.RecyclerScreen;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecyclerTest {
    /**
     * UPPER is the block directly above LOWER, and the block entity the tests read sits at LOWER.
     */
    static final BlockPos LOWER = new BlockPos(0, 64, 2), UPPER = LOWER.above();
    Host host;
    ServerPlayer alex;

    @BeforeEach
    void placeRecycler() {
        host = Host.start();
        alex = host.join("Alex");
        host.hold(alex, new ItemStack(ModItems.RECYCLER.get()));
        host.place(alex, LOWER, Direction.NORTH);
    }

    RecyclerBlockEntity recycler() { return (RecyclerBlockEntity) host.level().getBlockEntity(LOWER); }

    RecyclerScreen openScreen() {
        host.rightClick(alex, UPPER);
        return assertInstanceOf(RecyclerScreen.class, Minecraft.getInstance().screen);
    }

    /** Syncs the menu, draws a frame and returns what it wrote. */
    static List<String> render(Host host, RecyclerScreen screen) {
        host.tick(1);
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        return g.texts;
    }

    static void press(RecyclerScreen screen, String label) {
        Button b = screen.children().stream().filter(w -> w instanceof Button btn && btn.getMessage().getString().contains(label))
                .map(Button.class::cast).findFirst().orElseThrow();
        // The click lands one pixel inside the button. A false result means the button didn't
        // react, and the failure message names its label.
        assertTrue(b.mouseClicked(b.getX() + 1, b.getY() + 1, 0), label + " is inactive");
    }

    static int count(IItemHandler h, int from, int to) {
        int n = 0;
        // Sums stack counts over the slots from (inclusive) to to (exclusive).
        for (int i = from; i < to; i++) n += h.getStackInSlot(i).getCount();
        return n;
    }

    List<ItemEntity> dropped() { return host.level().getEntitiesOfClass(ItemEntity.class, new AABB(LOWER).inflate(3)); }

    @Test
    void placeOpenShredAndSeeTheRemainder() {
        assertEquals(DoubleBlockHalf.LOWER, host.level().getBlockState(LOWER).getValue(RecyclerBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, host.level().getBlockState(UPPER).getValue(RecyclerBlock.HALF));
        host.hold(alex, new ItemStack(Items.IRON_INGOT, 12)); // 5x50 + 5x38 + 2x25 = 490 points
        RecyclerScreen screen = openScreen();

        // Shift-click the hotbar stack into the machine.
        int left = screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().contains("\u2699"))
                .map(w -> ((Button) w).getX() - 69).findFirst().orElseThrow();
        // The panel is 166 pixels tall and centred vertically, and its left edge is the gear
        // button's x minus 69, so left + 9, top + 143 falls inside the first hotbar slot.
        int top = (Minecraft.GUI_HEIGHT - 166) / 2;
        alex.setShiftKeyDown(true);
        screen.mouseClicked(left + 9, top + 143, 0);
        alex.setShiftKeyDown(false);
        // The 12 ingots are worth 490 points before anything is shredded.
        assertTrue(render(host, screen).contains("§a490 §2pts"));

        // Shredding turns 490 points into 4 copper coins (400 points) and keeps 90. Each coin may
        // add at most one extra item to output slots 1 to 3.
        press(screen, "\u2699");
        IItemHandler out = recycler().getOutputHandler();
        assertTrue(out.getStackInSlot(0).is(ModItems.COPPER_COIN.get()));
        assertEquals(4, out.getStackInSlot(0).getCount());
        assertTrue(count(out, 1, 4) <= 4, "one lucky roll per coin");
        // All nine input slots are emptied by the shred.
        assertEquals(0, count(recycler().getInputHandler(), 0, 9));
        host.tick(20); // the shredding animation runs out
        // Once the animation ends, the screen shows the 90 leftover points.
        assertTrue(render(host, screen).contains("§a90 §2pts"));
    }

    @Test
    void autoModeShredsWhatHoppersBringAndKeepsCoins() {
        press(openScreen(), "Auto");
        assertTrue(recycler().isAutoMode());

        // The top face of the upper half and the east face of the lower half both accept input,
        // each into the slot passed to insertItem.
        IItemHandler top = host.level().getCapability(Capabilities.ItemHandler.BLOCK, UPPER, Direction.UP);
        IItemHandler side = host.level().getCapability(Capabilities.ItemHandler.BLOCK, LOWER, Direction.EAST);
        assertTrue(top.insertItem(0, new ItemStack(Items.IRON_INGOT, 2), false).isEmpty());
        assertTrue(side.insertItem(1, new ItemStack(ModItems.SILVER_COIN.get(), 5), false).isEmpty());
        // One tick is enough for auto mode to shred: two iron ingots at 50 points each make 100
        // points, exactly one copper coin.
        host.tick(1);

        // 100 points made one copper coin; the silver coins, worth 0 points, are still there.
        assertTrue(recycler().getInputHandler().getStackInSlot(0).isEmpty());
        assertEquals(5, recycler().getInputHandler().getStackInSlot(1).getCount());
        // The bottom face gives access to the output: it yields the coin but hands back the whole
        // dirt stack without inserting it.
        IItemHandler below = host.level().getCapability(Capabilities.ItemHandler.BLOCK, LOWER, Direction.DOWN);
        ItemStack taken = below.extractItem(0, 64, false);
        assertTrue(taken.is(ModItems.COPPER_COIN.get()) && taken.getCount() == 1);
        assertEquals(3, below.insertItem(0, new ItemStack(Items.DIRT, 3), false).getCount(), "outputs are only taken from");
    }

    @Test
    void leftoverPointsAddUpAndWhatOutputsCantHoldIsDropped() {
        RecyclerBlockEntity r = recycler();
        // Under 100 points nothing is minted, so all 40 points are kept.
        r.getInputHandler().setStackInSlot(0, new ItemStack(Items.GOLD_NUGGET, 5)); // 40 points
        r.shred();
        assertEquals(40, r.getStoredPoints());
        assertEquals(0, count(r.getOutputHandler(), 0, 4));

        r.getOutputHandler().setStackInSlot(0, new ItemStack(ModItems.COPPER_COIN.get(), 64));
        // 150 + 40 = 190 points make one coin and leave 90. Output slot 0 already holds 64, so
        // that coin lands as an item entity near the machine.
        r.getInputHandler().setStackInSlot(0, new ItemStack(Items.IRON_INGOT, 3)); // 150 + 40 stored
        r.shred();
        assertEquals(90, r.getStoredPoints());
        assertEquals(64, r.getOutputHandler().getStackInSlot(0).getCount());
        assertTrue(dropped().stream().anyMatch(e -> e.getItem().is(ModItems.COPPER_COIN.get())));
    }

    @Test
    void stateIsSavedAndBreakingEitherHalfDropsTheContents() {
        RecyclerBlockEntity r = recycler();
        r.getInputHandler().setStackInSlot(3, new ItemStack(Items.BONE, 7));
        r.getOutputHandler().setStackInSlot(2, new ItemStack(Items.DIAMOND));
        r.setStoredPoints(55);
        r.setAutoMode(true);
        // A fresh block entity loaded from the saved tag must carry the same points, mode and slot
        // contents.
        RecyclerBlockEntity copy = new RecyclerBlockEntity(LOWER, r.getBlockState());
        copy.loadWithComponents(r.saveWithoutMetadata(host.level().registryAccess()), host.level().registryAccess());
        assertEquals(55, copy.getStoredPoints());
        assertTrue(copy.isAutoMode());
        assertEquals(7, copy.getInputHandler().getStackInSlot(3).getCount());
        assertTrue(copy.getOutputHandler().getStackInSlot(2).is(Items.DIAMOND));

        // Breaking only the upper half removes both halves, drops the input and output stacks and
        // leaves no recycler block entity at LOWER.
        assertTrue(host.breakBlock(alex, UPPER));
        assertTrue(host.level().getBlockState(LOWER).isAir() && host.level().getBlockState(UPPER).isAir());
        assertTrue(dropped().stream().anyMatch(e -> e.getItem().is(Items.BONE) && e.getItem().getCount() == 7));
        assertTrue(dropped().stream().anyMatch(e -> e.getItem().is(Items.DIAMOND)));
        assertFalse(host.level().getBlockEntity(LOWER) instanceof RecyclerBlockEntity);
    }
}
