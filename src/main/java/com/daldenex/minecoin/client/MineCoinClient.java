/*
 * Registers client-only bindings on the mod event bus. When RegisterMenuScreensEvent fires, each
 * menu type from ModMenuTypes is paired with the screen constructor that draws it. When
 * EntityRenderersEvent.RegisterRenderers fires, four block entity types get their renderers. Menu
 * and block entity types are read with get() inside the handlers, once the registries have filled
 * them.
 */
package com.daldenex.minecoin.client;

import com.daldenex.minecoin.exchanger.client.CoinExchangerScreen;
import com.daldenex.minecoin.garapon.client.GaraponConfigScreen;
import com.daldenex.minecoin.garapon.client.GaraponRenderer;
import com.daldenex.minecoin.piggybank.client.PiggyBankRenderer;
import com.daldenex.minecoin.recycler.client.RecyclerScreen;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.client.LargeVendingCustomerScreen;
import com.daldenex.minecoin.vending.client.LargeVendingMachineRenderer;
import com.daldenex.minecoin.vending.client.LargeVendingOwnerScreen;
import com.daldenex.minecoin.vending.client.VendingCustomerScreen;
import com.daldenex.minecoin.vending.client.VendingMachineRenderer;
import com.daldenex.minecoin.vending.client.VendingOwnerScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client half of the mod: binds each menu type to its screen and each animated or display block
 * entity to its renderer. Built only on the client.
 */
@Mod(value = "minecoin", dist = Dist.CLIENT)
public class MineCoinClient {

    public MineCoinClient(IEventBus modBus) {
        // Both handlers are static and take their event type from their parameter, so addListener
        // can infer which event each one listens for.
        modBus.addListener(MineCoinClient::registerScreens);
        modBus.addListener(MineCoinClient::registerRenderers);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        // The client builds each screen when the server opens a matching menu; the constructor
        // reference receives the menu, the player inventory and the title.
        event.register(ModMenuTypes.PURSE_MENU.get(), PurseScreen::new);
        event.register(ModMenuTypes.AUCTION_SELL_MENU.get(), AuctionSellScreen::new);
        event.register(ModMenuTypes.VENDING_CUSTOMER_MENU.get(), VendingCustomerScreen::new);
        event.register(ModMenuTypes.VENDING_OWNER_MENU.get(), VendingOwnerScreen::new);
        event.register(ModMenuTypes.LARGE_VENDING_CUSTOMER_MENU.get(), LargeVendingCustomerScreen::new);
        event.register(ModMenuTypes.LARGE_VENDING_OWNER_MENU.get(), LargeVendingOwnerScreen::new);
        event.register(ModMenuTypes.GARAPON_CONFIG_MENU.get(), GaraponConfigScreen::new);
        event.register(ModMenuTypes.RECYCLER_MENU.get(), RecyclerScreen::new);
        event.register(ModMenuTypes.COIN_EXCHANGER_MENU.get(), CoinExchangerScreen::new);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Only these four block entity types get a renderer here.
        event.registerBlockEntityRenderer(ModBlockEntities.VENDING_MACHINE.get(), VendingMachineRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LARGE_VENDING_MACHINE.get(), LargeVendingMachineRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GARAPON.get(), GaraponRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PIGGY_BANK.get(), PiggyBankRenderer::new);
    }
}
