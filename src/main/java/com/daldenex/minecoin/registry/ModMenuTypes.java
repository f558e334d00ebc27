/*
 * Registers the mod's menu types in a deferred register under the "minecoin" namespace, one handle
 * per container screen, such as purse, vending, garapon config, recycler and coin exchanger. Each
 * type is built with IMenuTypeExtension.create, whose factory receives the window id, the player
 * inventory and a buffer of extra data sent by the server, so every menu class here needs a
 * constructor of that shape. The types exist only after register attaches this register to the mod
 * event bus.
 */
package com.daldenex.minecoin.registry;

import com.daldenex.minecoin.exchanger.CoinExchangerMenu;
import com.daldenex.minecoin.garapon.menu.GaraponConfigMenu;
import com.daldenex.minecoin.menu.AuctionSellMenu;
import com.daldenex.minecoin.menu.PurseMenu;
import com.daldenex.minecoin.recycler.RecyclerMenu;
import com.daldenex.minecoin.vending.menu.LargeVendingCustomerMenu;
import com.daldenex.minecoin.vending.menu.LargeVendingOwnerMenu;
import com.daldenex.minecoin.vending.menu.VendingCustomerMenu;
import com.daldenex.minecoin.vending.menu.VendingOwnerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "minecoin");

    /**
     * The id "purse_menu" becomes minecoin:purse_menu; client and server look menus up by these
     * ids, so renaming one changes the type both sides resolve.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PurseMenu>> PURSE_MENU =
            MENUS.register("purse_menu",
                    () -> IMenuTypeExtension.create(PurseMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<AuctionSellMenu>> AUCTION_SELL_MENU =
            MENUS.register("auction_sell_menu",
                    () -> IMenuTypeExtension.create(AuctionSellMenu::new));

    /**
     * Customer and owner views are separate menu types for both the plain and the large vending
     * machine, giving four vending types in all.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<VendingCustomerMenu>> VENDING_CUSTOMER_MENU =
            MENUS.register("vending_customer_menu", () -> IMenuTypeExtension.create(VendingCustomerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<VendingOwnerMenu>> VENDING_OWNER_MENU =
            MENUS.register("vending_owner_menu", () -> IMenuTypeExtension.create(VendingOwnerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<LargeVendingCustomerMenu>> LARGE_VENDING_CUSTOMER_MENU =
            MENUS.register("large_vending_customer_menu", () -> IMenuTypeExtension.create(LargeVendingCustomerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<LargeVendingOwnerMenu>> LARGE_VENDING_OWNER_MENU =
            MENUS.register("large_vending_owner_menu", () -> IMenuTypeExtension.create(LargeVendingOwnerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<GaraponConfigMenu>> GARAPON_CONFIG_MENU =
            MENUS.register("garapon_config_menu", () -> IMenuTypeExtension.create(GaraponConfigMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<RecyclerMenu>> RECYCLER_MENU =
            MENUS.register("recycler_menu", () -> IMenuTypeExtension.create(RecyclerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CoinExchangerMenu>> COIN_EXCHANGER_MENU =
            MENUS.register("coin_exchanger_menu", () -> IMenuTypeExtension.create(CoinExchangerMenu::new));

    /**
     * Must run with the mod event bus before the registry event fires, just like the item
     * register.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
