/*
 * Declares every block of the mod as a lazily built entry in one deferred block register under the
 * minecoin namespace, each with its hardness, blast resistance, sound and light rules fixed inside
 * a supplier. The vending-machine fields go through four private helpers that register the block
 * and, under the same name, a matching block item in ModItems.ITEMS, so those two registries stay
 * paired. The other blocks get no item in this class. Nothing is constructed until
 * register(eventBus) hooks BLOCKS onto the mod bus and the registry event runs the suppliers.
 */
package com.daldenex.minecoin.registry;

import com.daldenex.minecoin.bounty.BountyBoardBlock;
import com.daldenex.minecoin.exchanger.CoinExchangerBlock;
import com.daldenex.minecoin.garapon.GaraponBlock;
import com.daldenex.minecoin.gumball.GumballMachineBlock;
import com.daldenex.minecoin.lantern.LanternTier;
import com.daldenex.minecoin.lantern.MinerLanternBlock;
import com.daldenex.minecoin.pedestal.ShowcasePedestalBlock;
import com.daldenex.minecoin.piggybank.PiggyBankBlock;
import com.daldenex.minecoin.pile.CoinPileBlock;
import com.daldenex.minecoin.pile.CoinType;
import com.daldenex.minecoin.recycler.RecyclerBlock;
import com.daldenex.minecoin.vending.LargeVendingMachineBlock;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockItem;
import com.daldenex.minecoin.vending.VendingColor;
import com.daldenex.minecoin.vending.VendingMachineBlock;
import com.daldenex.minecoin.vending.VendingMachineBlockItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * This must stay the first static field. Java runs static initializers in textual order, and
     * every field below calls BLOCKS.register during class init, so it would hit a null register
     * if this moved lower. Entries land under the minecoin namespace, e.g. minecoin:garapon.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("minecoin");

    // Standard vending machines (5 colored + 1 admin)
    public static final DeferredBlock<VendingMachineBlock> RED_VENDING_MACHINE =
            registerStandard("vending_machine_red", VendingColor.RED, false);
    public static final DeferredBlock<VendingMachineBlock> BLUE_VENDING_MACHINE =
            registerStandard("vending_machine_blue", VendingColor.BLUE, false);
    public static final DeferredBlock<VendingMachineBlock> GREEN_VENDING_MACHINE =
            registerStandard("vending_machine_green", VendingColor.GREEN, false);
    public static final DeferredBlock<VendingMachineBlock> BLACK_VENDING_MACHINE =
            registerStandard("vending_machine_black", VendingColor.BLACK, false);
    public static final DeferredBlock<VendingMachineBlock> YELLOW_VENDING_MACHINE =
            registerStandard("vending_machine_yellow", VendingColor.YELLOW, false);
    /**
     * The admin machine goes through its own helper rather than registerStandard with true,
     * because its block properties differ: it is unbreakable and emits light.
     */
    public static final DeferredBlock<VendingMachineBlock> ADMIN_VENDING_MACHINE =
            registerStandardAdmin("admin_vending_machine", VendingColor.ADMIN);

    // Large vending machines (5 colored + 1 admin)
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_RED_VENDING_MACHINE =
            registerLarge("large_vending_machine_red", VendingColor.RED, false);
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_BLUE_VENDING_MACHINE =
            registerLarge("large_vending_machine_blue", VendingColor.BLUE, false);
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_GREEN_VENDING_MACHINE =
            registerLarge("large_vending_machine_green", VendingColor.GREEN, false);
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_BLACK_VENDING_MACHINE =
            registerLarge("large_vending_machine_black", VendingColor.BLACK, false);
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_YELLOW_VENDING_MACHINE =
            registerLarge("large_vending_machine_yellow", VendingColor.YELLOW, false);
    public static final DeferredBlock<LargeVendingMachineBlock> LARGE_ADMIN_VENDING_MACHINE =
            registerLargeAdmin("large_admin_vending_machine", VendingColor.ADMIN);

    /**
     * Hardness 2.5, blast resistance 300. noOcclusion stops the block from hiding the faces of
     * neighbouring blocks, which a model smaller than a full cube would otherwise leave as
     * see-through gaps.
     */
    public static final DeferredBlock<GaraponBlock> GARAPON = BLOCKS.register("garapon",
            () -> new GaraponBlock(BlockBehaviour.Properties.of()
                    .strength(2.5f, 300)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
            ));

    /**
     * Unlike the wooden blocks, requiresCorrectToolForDrops means the recycler only drops when
     * broken with the proper tool.
     */
    public static final DeferredBlock<RecyclerBlock> RECYCLER = BLOCKS.register("recycler",
            () -> new RecyclerBlock(BlockBehaviour.Properties.of()
                    .strength(3.0f, 600)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
            ));

    /**
     * Blast resistance of 50 is far lower than the 300 and 600 used for the machines.
     */
    public static final DeferredBlock<PiggyBankBlock> PIGGY_BANK = BLOCKS.register("piggy_bank",
            () -> new PiggyBankBlock(BlockBehaviour.Properties.of()
                    .strength(1.5f, 50)
                    .sound(SoundType.DECORATED_POT)
                    .noOcclusion()
            ));

    /**
     * The single-argument strength sets both hardness and blast resistance to 0.5, so piles break
     * almost instantly. The CoinType argument is the only thing separating the three pile blocks,
     * and copper and silver set no light level, so they stay dark.
     */
    public static final DeferredBlock<CoinPileBlock> COPPER_COIN_PILE = BLOCKS.register("copper_coin_pile",
            () -> new CoinPileBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .sound(SoundType.CHAIN)
                    .noOcclusion(),
                    CoinType.COPPER
            ));

    public static final DeferredBlock<CoinPileBlock> SILVER_COIN_PILE = BLOCKS.register("silver_coin_pile",
            () -> new CoinPileBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .sound(SoundType.CHAIN)
                    .noOcclusion(),
                    CoinType.SILVER
            ));

    public static final DeferredBlock<CoinPileBlock> GOLD_COIN_PILE = BLOCKS.register("gold_coin_pile",
            () -> new CoinPileBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .sound(SoundType.CHAIN)
                    .lightLevel(state -> Math.min(15, (state.getValue(CoinPileBlock.LAYERS) * 2) - 1))
                    .noOcclusion(),
                    CoinType.GOLD
            ));

    public static final DeferredBlock<CoinExchangerBlock> COIN_EXCHANGER = BLOCKS.register("coin_exchanger",
            () -> new CoinExchangerBlock(BlockBehaviour.Properties.of()
                    .strength(3.0f, 600)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
            ));

    public static final DeferredBlock<BountyBoardBlock> BOUNTY_BOARD =
            BLOCKS.register("bounty_board",
                    () -> new BountyBoardBlock(BlockBehaviour.Properties.of()
                            .strength(2.5f, 300)
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                    ));

    public static final DeferredBlock<GumballMachineBlock> GUMBALL_MACHINE =
            BLOCKS.register("gumball_machine",
                    () -> new GumballMachineBlock(BlockBehaviour.Properties.of()
                            .strength(2.0f, 300)
                            .sound(SoundType.GLASS)
                            .noOcclusion()
                    ));

    public static final DeferredBlock<ShowcasePedestalBlock> SHOWCASE_PEDESTAL =
            BLOCKS.register("showcase_pedestal", () ->
                    new ShowcasePedestalBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(2f, 300)
                                    .sound(SoundType.STONE)
                                    .lightLevel(state -> 8)
                                    .noOcclusion()));

    /**
     * The three lanterns share properties and differ only by LanternTier. Light follows the LIT
     * state, 15 when lit and 6 otherwise, so toggling LIT changes emitted light without needing a
     * separate block.
     */
    public static final DeferredBlock<MinerLanternBlock> COPPER_MINER_LANTERN =
            BLOCKS.register("copper_miner_lantern", () ->
                    new MinerLanternBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(3.5f)
                                    .sound(SoundType.LANTERN)
                                    .lightLevel(state -> state.getValue(MinerLanternBlock.LIT) ? 15 : 6)
                                    .noOcclusion(),
                            LanternTier.COPPER));

    public static final DeferredBlock<MinerLanternBlock> SILVER_MINER_LANTERN =
            BLOCKS.register("silver_miner_lantern", () ->
                    new MinerLanternBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(3.5f)
                                    .sound(SoundType.LANTERN)
                                    .lightLevel(state -> state.getValue(MinerLanternBlock.LIT) ? 15 : 6)
                                    .noOcclusion(),
                            LanternTier.SILVER));

    public static final DeferredBlock<MinerLanternBlock> GOLDEN_MINER_LANTERN =
            BLOCKS.register("golden_miner_lantern", () ->
                    new MinerLanternBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(3.5f)
                                    .sound(SoundType.LANTERN)
                                    .lightLevel(state -> state.getValue(MinerLanternBlock.LIT) ? 15 : 6)
                                    .noOcclusion(),
                            LanternTier.GOLD));

    /**
     * Registers a standard machine and its item under one name. The item supplier calls
     * block.get() inside the lambda, so the block is only resolved when the item registry runs,
     * which comes after blocks are registered. Every caller in this class passes isAdmin false.
     */
    private static DeferredBlock<VendingMachineBlock> registerStandard(
            String name, VendingColor color, boolean isAdmin) {
        DeferredBlock<VendingMachineBlock> block = BLOCKS.register(name,
                () -> new VendingMachineBlock(BlockBehaviour.Properties.of()
                        .strength(3.0f, 600).sound(SoundType.METAL)
                        .requiresCorrectToolForDrops().noOcclusion(),
                        color, isAdmin));
        // Touching ModItems.ITEMS forces ModItems to initialize while ModBlocks is still
        // initializing. The item only appears if that register is also hooked to the event bus.
        ModItems.ITEMS.register(name,
                () -> new VendingMachineBlockItem(block.get(), new Item.Properties(), color, isAdmin));
        return block;
    }

    private static DeferredBlock<VendingMachineBlock> registerStandardAdmin(
            String name, VendingColor color) {
        DeferredBlock<VendingMachineBlock> block = BLOCKS.register(name,
                () -> new VendingMachineBlock(BlockBehaviour.Properties.of()
                        .strength(-1.0f, 3600000.0f).sound(SoundType.METAL)
                        .noOcclusion()
                        .lightLevel(state -> 7), // Light level 7
                        color, true));
        ModItems.ITEMS.register(name,
                () -> new VendingMachineBlockItem(block.get(), new Item.Properties(), color, true));
        return block;
    }

    /**
     * Same pattern as registerStandard for large machines, with hardness 3.5. Every caller in this
     * class passes false for isAdmin.
     */
    private static DeferredBlock<LargeVendingMachineBlock> registerLarge(
            String name, VendingColor color, boolean isAdmin) {
        DeferredBlock<LargeVendingMachineBlock> block = BLOCKS.register(name,
                () -> new LargeVendingMachineBlock(BlockBehaviour.Properties.of()
                        .strength(3.5f, 600).sound(SoundType.METAL)
                        .requiresCorrectToolForDrops().noOcclusion(),
                        color, isAdmin));
        ModItems.ITEMS.register(name,
                () -> new LargeVendingMachineBlockItem(block.get(), new Item.Properties(), color, isAdmin));
        return block;
    }

    private static DeferredBlock<LargeVendingMachineBlock> registerLargeAdmin(
            String name, VendingColor color) {
        // Same unbreakable, light-emitting properties as the standard admin machine. isAdmin is
        // hard-wired to true for both the block and the item.
        DeferredBlock<LargeVendingMachineBlock> block = BLOCKS.register(name,
                () -> new LargeVendingMachineBlock(BlockBehaviour.Properties.of()
                        .strength(-1.0f, 3600000.0f).sound(SoundType.METAL)
                        .noOcclusion()
                        .lightLevel(state -> 7), // Light level 7
                        color, true));
        ModItems.ITEMS.register(name,
                () -> new LargeVendingMachineBlockItem(block.get(), new Item.Properties(), color, true));
        return block;
    }

    /**
     * Must be called with the mod event bus during mod construction. Until the registry event
     * runs, get() on any DeferredBlock here fails because the entry is not yet bound.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
