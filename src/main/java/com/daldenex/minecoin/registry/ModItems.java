/*
 * Declares the mod's items as lazily built entries in one deferred register under the "minecoin"
 * namespace, from coins, purses and scratch tickets to the block items that place the mod's
 * blocks. Each field holds a handle whose supplier runs only after the register is attached to the
 * mod event bus through register and the item registry event fires, so get on any handle works
 * only after that point. Block items read their block from ModBlocks inside the supplier, which
 * relies on the block registry being filled before the item registry.
 */
package com.daldenex.minecoin.registry;

import com.daldenex.minecoin.bounty.BountyAdminBookItem;
import com.daldenex.minecoin.bounty.BountyBoardBlockItem;
import com.daldenex.minecoin.bounty.BountyBookItem;
import com.daldenex.minecoin.garapon.GaraponBlockItem;
import com.daldenex.minecoin.garapon.GaraponKeyItem;
import com.daldenex.minecoin.garapon.GaraponTicketItem;
import com.daldenex.minecoin.gumball.GumballItem;
import com.daldenex.minecoin.gumball.GumballType;
import com.daldenex.minecoin.item.AuctionCatalogItem;
import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.item.LuckyCoinItem;
import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.item.ScratchTicketItem;
import com.daldenex.minecoin.piggybank.GoldenPiggyUpgradeItem;
import com.daldenex.minecoin.piggybank.ObsidianPiggyUpgradeItem;
import com.daldenex.minecoin.recycler.RecyclerBlockItem;
import com.daldenex.minecoin.scratch.ScratchType;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static fields and one static method and is never instantiated; loading the class
 * creates the handles, while the suppliers wait for the registry event.
 */
public class ModItems {

    /**
     * Every register call below adds to this one register, so each id string becomes the item's
     * id, for example "copper_coin" becomes minecoin:copper_coin; renaming a string changes the id
     * that saved worlds and data files refer to.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("minecoin");

    /* =======================
       COINS
       ======================= */

    public static final DeferredItem<CoinItem> COPPER_COIN =
            ITEMS.register("copper_coin",
                    () -> new CoinItem(1, new Item.Properties()));

    /**
     * The three coins pass 1, 10 and 100 to the same constructor, so each step from copper to
     * silver to gold multiplies that argument by ten.
     */
    public static final DeferredItem<CoinItem> SILVER_COIN =
            ITEMS.register("silver_coin",
                    () -> new CoinItem(10, new Item.Properties()));

    public static final DeferredItem<CoinItem> GOLD_COIN =
            ITEMS.register("gold_coin",
                    () -> new CoinItem(100, new Item.Properties()));

    /**
     * The lucky coin takes no number, unlike the three coins above, and keeps the default stack
     * size.
     */
    public static final DeferredItem<LuckyCoinItem> LUCKY_COIN =
            ITEMS.register("lucky_coin",
                    () -> new LuckyCoinItem(new Item.Properties()));

    /* =======================
       PURSE (UNIQUE ITEM)
       ======================= */

    public static final DeferredItem<PurseItem> OLD_BAG =
        ITEMS.register("old_bag",
            () -> new PurseItem(3, new Item.Properties().stacksTo(1)));

    /**
     * Every purse uses stacksTo(1), so one purse fills a whole slot; the old bag passes 3 to the
     * constructor, while this purse and all the ones below pass 9.
     */
    public static final DeferredItem<PurseItem> FROG_PURSE =
            ITEMS.register("frog_purse",
                    () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> MINE_PURSE =
                ITEMS.register("mine_purse",
                        () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> POKE_PURSE =
                    ITEMS.register("poke_purse",
                            () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> RED_POLKA_PURSE =
                        ITEMS.register("red_polka_purse",
                                () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> GREY_PURSE =
                            ITEMS.register("grey_purse",
                                    () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> SUNFLOWER_PURSE =
                                ITEMS.register("sunflower_purse",
                                        () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> ORANGE_PURSE =
                                    ITEMS.register("orange_purse",
                                            () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> GREEN_PURSE =
                                        ITEMS.register("green_purse",
                                                () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> LUIGI_PURSE =
                                            ITEMS.register("luigi_purse",
                                                    () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> MARIO_PURSE =
                                                ITEMS.register("mario_purse",
                                                        () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> KITTY_PURSE =
                                                    ITEMS.register("kitty_purse",
                                                            () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> HAMSTER_PURSE =
                                                        ITEMS.register("hamster_purse",
                                                                () -> new PurseItem(9, new Item.Properties().stacksTo(1)));


    public static final DeferredItem<PurseItem> OTTER_PURSE =
                                                            ITEMS.register("otter_purse",
                                                                    () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<PurseItem> DORAEMON_PURSE =
                                                                ITEMS.register("doraemon_purse",
                                                                        () -> new PurseItem(9, new Item.Properties().stacksTo(1)));

    /* =======================
       SCRATCH TICKETS
       ======================= */

    public static final DeferredItem<ScratchTicketItem> TICKET_LUCKY_3 =
            ITEMS.register("ticket_lucky_3",
                    () -> new ScratchTicketItem(
                            ScratchType.LUCKY_3,
                            new Item.Properties().stacksTo(1)));

    /**
     * One item class serves all three tickets, and the ScratchType constant alone sets them apart;
     * stacksTo(1) keeps each ticket in its own slot.
     */
    public static final DeferredItem<ScratchTicketItem> TICKET_GOLD_RUSH_6 =
            ITEMS.register("ticket_gold_rush_6",
                    () -> new ScratchTicketItem(
                            ScratchType.GOLD_RUSH_6,
                            new Item.Properties().stacksTo(1)));

    public static final DeferredItem<ScratchTicketItem> TICKET_DIAMOND_ROYAL_9 =
            ITEMS.register("ticket_diamond_royal_9",
                    () -> new ScratchTicketItem(
                            ScratchType.DIAMOND_ROYAL_9,
                            new Item.Properties().stacksTo(1)));

    /**
     * The catalog is limited to one per slot, like the purses and tickets.
     */
    public static final DeferredItem<AuctionCatalogItem> AUCTION_CATALOG =
            ITEMS.register("auction_catalog",
                    () -> new AuctionCatalogItem(new Item.Properties().stacksTo(1)));

    /**
     * ModBlocks.GARAPON.get() is called inside the lambda so it runs during item registration,
     * after blocks exist; calling it in a field initializer would run it at class load, before the
     * block is registered.
     */
    public static final DeferredItem<GaraponBlockItem> GARAPON =
        ITEMS.register("garapon",
            () -> new GaraponBlockItem(ModBlocks.GARAPON.get(), new Item.Properties()));

    /**
     * The key is limited to one per slot, while the ticket below asks for 64, which equals the
     * default limit.
     */
    public static final DeferredItem<GaraponKeyItem> GARAPON_KEY =
        ITEMS.register("garapon_key",
            () -> new GaraponKeyItem(new Item.Properties().stacksTo(1)));

    // Ticket Garapon
    public static final DeferredItem<GaraponTicketItem> GARAPON_TICKET =
        ITEMS.register("garapon_ticket",
            () -> new GaraponTicketItem(new Item.Properties().stacksTo(64)));

    /**
     * The recycler, garapon and bounty board use their own block item subclasses; the piggy bank,
     * coin piles, exchanger, gumball machine, pedestal and lanterns use plain BlockItem.
     */
    public static final DeferredItem<RecyclerBlockItem> RECYCLER =
            ITEMS.register("recycler",
                    () -> new RecyclerBlockItem(ModBlocks.RECYCLER.get(), new Item.Properties()));

    /**
     * A plain BlockItem only places its block, so any behaviour comes from the block taken from
     * ModBlocks.
     */
    public static final DeferredItem<BlockItem> PIGGY_BANK =
            ITEMS.register("piggy_bank",
                    () -> new BlockItem(ModBlocks.PIGGY_BANK.get(), new Item.Properties()));

    /**
     * Both upgrade items are standalone items with no block of their own and default stacking.
     */
    public static final DeferredItem<GoldenPiggyUpgradeItem> GOLDEN_PIGGY_UPGRADE =
            ITEMS.register("golden_piggy_upgrade",
                    () -> new GoldenPiggyUpgradeItem(new Item.Properties()));

    public static final DeferredItem<ObsidianPiggyUpgradeItem> OBSIDIAN_PIGGY_UPGRADE =
            ITEMS.register("obsidian_piggy_upgrade",
                    () -> new ObsidianPiggyUpgradeItem(new Item.Properties()));

    /**
     * Each coin pile item wraps the pile block of the same name in ModBlocks, and its register id
     * uses that same name.
     */
    public static final DeferredItem<BlockItem> COPPER_COIN_PILE =
            ITEMS.register("copper_coin_pile",
                    () -> new BlockItem(ModBlocks.COPPER_COIN_PILE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> SILVER_COIN_PILE =
            ITEMS.register("silver_coin_pile",
                    () -> new BlockItem(ModBlocks.SILVER_COIN_PILE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> GOLD_COIN_PILE =
            ITEMS.register("gold_coin_pile",
                    () -> new BlockItem(ModBlocks.GOLD_COIN_PILE.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> COIN_EXCHANGER =
            ITEMS.register("coin_exchanger",
                    () -> new BlockItem(ModBlocks.COIN_EXCHANGER.get(), new Item.Properties()));

    public static final DeferredItem<BountyBoardBlockItem> BOUNTY_BOARD =
            ITEMS.register("bounty_board",
                    () -> new BountyBoardBlockItem(ModBlocks.BOUNTY_BOARD.get(), new Item.Properties()));

    /**
     * The regular and admin bounty books are separate item classes, each limited to one per slot.
     */
    public static final DeferredItem<BountyBookItem> BOUNTY_BOOK =
            ITEMS.register("bounty_book",
                    () -> new BountyBookItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<BountyAdminBookItem> BOUNTY_ADMIN_BOOK =
            ITEMS.register("bounty_admin_book",
                    () -> new BountyAdminBookItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<BlockItem> GUMBALL_MACHINE =
            ITEMS.register("gumball_machine",
                    () -> new BlockItem(ModBlocks.GUMBALL_MACHINE.get(), new Item.Properties()));

    /**
     * Gumball items are built from a GumballType alone, with no Item.Properties passed here, so
     * their properties are set inside GumballItem.
     */
    public static final DeferredItem<GumballItem> GUMBALL_STRAWBERRY =
            ITEMS.register("gumball_strawberry", () -> new GumballItem(GumballType.STRAWBERRY));
    public static final DeferredItem<GumballItem> GUMBALL_LEMON =
            ITEMS.register("gumball_lemon", () -> new GumballItem(GumballType.LEMON));
    public static final DeferredItem<GumballItem> GUMBALL_MINT =
            ITEMS.register("gumball_mint", () -> new GumballItem(GumballType.MINT));
    public static final DeferredItem<GumballItem> GUMBALL_APPLE =
            ITEMS.register("gumball_apple", () -> new GumballItem(GumballType.APPLE));
    public static final DeferredItem<GumballItem> GUMBALL_GRAPE =
            ITEMS.register("gumball_grape", () -> new GumballItem(GumballType.GRAPE));
    /**
     * A new flavour needs a GumballType constant to pass in and an entry here with its own id.
     */
    public static final DeferredItem<GumballItem> GUMBALL_RAINBOW =
            ITEMS.register("gumball_rainbow", () -> new GumballItem(GumballType.RAINBOW));

    public static final DeferredItem<BlockItem> SHOWCASE_PEDESTAL =
            ITEMS.register("showcase_pedestal",
                    () -> new BlockItem(ModBlocks.SHOWCASE_PEDESTAL.get(), new Item.Properties()));

    // Lanternes du Mineur
    public static final DeferredItem<BlockItem> COPPER_MINER_LANTERN =
            ITEMS.register("copper_miner_lantern", () -> new BlockItem(ModBlocks.COPPER_MINER_LANTERN.get(), new net.minecraft.world.item.Item.Properties()));
    /**
     * These lanterns spell out the fully qualified Item.Properties, which is the same class as the
     * imported Item.Properties used above.
     */
    public static final DeferredItem<BlockItem> SILVER_MINER_LANTERN =
            ITEMS.register("silver_miner_lantern", () -> new BlockItem(ModBlocks.SILVER_MINER_LANTERN.get(), new net.minecraft.world.item.Item.Properties()));
    public static final DeferredItem<BlockItem> GOLDEN_MINER_LANTERN =
            ITEMS.register("golden_miner_lantern", () -> new BlockItem(ModBlocks.GOLDEN_MINER_LANTERN.get(), new net.minecraft.world.item.Item.Properties()));

    /**
     * Must be called once with the mod event bus during mod setup; until then none of the
     * suppliers above run and get on any handle fails.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

}
