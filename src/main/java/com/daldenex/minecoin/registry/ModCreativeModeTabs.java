/*
 * Defines the mod's single creative inventory tab in a deferred register under the minecoin
 * namespace. The tab's icon, translated title and item list are all suppliers, so they only touch
 * ModItems and ModBlocks entries when the game builds the tab, after those registries are filled.
 * Items appear in the order the displayItems callback accepts them. They are grouped by feature:
 * coins, tickets, purses, vending machines, garapon, recycler, piggy bank, coin piles, exchanger,
 * bounty board, gumballs, pedestal and lanterns. register(eventBus) must be called for the tab to
 * exist at all.
 */
package com.daldenex.minecoin.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    /**
     * Keyed to the vanilla creative tab registry rather than a typed helper like
     * DeferredRegister.Blocks, so entries are plain DeferredHolder values.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "minecoin");

    @SuppressWarnings("null")
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MINECOIN_TAB =
            CREATIVE_MODE_TABS.register("minecoin_tab", () ->
                    CreativeModeTab.builder()
                            .icon(() -> new ItemStack(ModItems.AUCTION_CATALOG.get()))
                            .title(Component.translatable("itemGroup.minecoin"))
                            .displayItems((params, output) -> {
                                output.accept(ModItems.COPPER_COIN.get());
                                output.accept(ModItems.SILVER_COIN.get());
                                output.accept(ModItems.GOLD_COIN.get());
                                output.accept(ModItems.LUCKY_COIN.get());
                                output.accept(ModItems.AUCTION_CATALOG.get());
                                output.accept(ModItems.TICKET_LUCKY_3.get());
                                output.accept(ModItems.TICKET_GOLD_RUSH_6.get());
                                output.accept(ModItems.TICKET_DIAMOND_ROYAL_9.get());
                                output.accept(ModItems.OLD_BAG.get());
                                output.accept(ModItems.FROG_PURSE.get());
                                output.accept(ModItems.MINE_PURSE.get());
                                output.accept(ModItems.POKE_PURSE.get());
                                output.accept(ModItems.RED_POLKA_PURSE.get());
                                output.accept(ModItems.GREY_PURSE.get());
                                output.accept(ModItems.SUNFLOWER_PURSE.get());
                                output.accept(ModItems.ORANGE_PURSE.get());
                                output.accept(ModItems.GREEN_PURSE.get());
                                output.accept(ModItems.LUIGI_PURSE.get());
                                output.accept(ModItems.MARIO_PURSE.get());
                                output.accept(ModItems.KITTY_PURSE.get());
                                output.accept(ModItems.HAMSTER_PURSE.get());
                                output.accept(ModItems.OTTER_PURSE.get());
                                output.accept(ModItems.DORAEMON_PURSE.get());
                                // Blocks are passed directly as ItemLike and resolve to their
                                // block item. For the vending machines, that is the
                                // VendingMachineBlockItem or LargeVendingMachineBlockItem that
                                // ModBlocks registered under the same name.
                                output.accept(ModBlocks.RED_VENDING_MACHINE.get());
                                output.accept(ModBlocks.BLUE_VENDING_MACHINE.get());
                                output.accept(ModBlocks.GREEN_VENDING_MACHINE.get());
                                output.accept(ModBlocks.BLACK_VENDING_MACHINE.get());
                                output.accept(ModBlocks.YELLOW_VENDING_MACHINE.get());
                                output.accept(ModBlocks.ADMIN_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_RED_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_BLUE_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_GREEN_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_BLACK_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_YELLOW_VENDING_MACHINE.get());
                                output.accept(ModBlocks.LARGE_ADMIN_VENDING_MACHINE.get());
                                // Garapon, piggy bank, coin piles, bounty board, pedestal and
                                // lanterns are added through ModItems entries. The recycler,
                                // exchanger and gumball machine are added through their ModBlocks
                                // entries.
                                output.accept(ModItems.GARAPON.get());
                                output.accept(ModItems.GARAPON_KEY.get());
                                output.accept(ModItems.GARAPON_TICKET.get());
                                output.accept(ModBlocks.RECYCLER.get());
                                output.accept(ModItems.PIGGY_BANK.get());
                                output.accept(ModItems.GOLDEN_PIGGY_UPGRADE.get());
                                output.accept(ModItems.OBSIDIAN_PIGGY_UPGRADE.get());
                                output.accept(ModItems.COPPER_COIN_PILE.get());
                                output.accept(ModItems.SILVER_COIN_PILE.get());
                                output.accept(ModItems.GOLD_COIN_PILE.get());
                                output.accept(ModBlocks.COIN_EXCHANGER.get());
                                output.accept(ModItems.BOUNTY_BOARD.get());
                                output.accept(ModItems.BOUNTY_BOOK.get());
                                output.accept(ModItems.BOUNTY_ADMIN_BOOK.get());
                                output.accept(ModBlocks.GUMBALL_MACHINE.get());
                                output.accept(ModItems.GUMBALL_STRAWBERRY.get());
                                output.accept(ModItems.GUMBALL_LEMON.get());
                                output.accept(ModItems.GUMBALL_MINT.get());
                                output.accept(ModItems.GUMBALL_APPLE.get());
                                output.accept(ModItems.GUMBALL_GRAPE.get());
                                output.accept(ModItems.GUMBALL_RAINBOW.get());
                                output.accept(ModItems.SHOWCASE_PEDESTAL.get());
                                output.accept(ModItems.COPPER_MINER_LANTERN.get());
                                output.accept(ModItems.SILVER_MINER_LANTERN.get());
                                output.accept(ModItems.GOLDEN_MINER_LANTERN.get());
                            })
                            .build()
            );

    /**
     * Must be called with the mod event bus alongside the block and item registers; otherwise the
     * tab is never created.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
