/*
 * Loads the mod through a test loader and checks, in one test, that its registrations fit
 * together: the gold coin item exists with a value of 100 and the name "Gold Coin", each menu type
 * has a screen, each payload has a handler, the four vending, garapon and piggy bank block
 * entities have renderers, and a creative tab lists as many entries as the mod has items.
 */
package com.daldenex.minecoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModMenuTypes;
import host.Loader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MineCoinTest {

    @Test
    void loadingTheModRegistersWhatTheStartPromises() {
        Loader loader = Loader.load();

        CoinItem gold = assertInstanceOf(CoinItem.class,
                BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecoin", "gold_coin")));
        // The auction tests depend on this value: two gold coins pay a 150 listing and leave 50,
        // and four coins come to 400.
        assertEquals(100, gold.getValue());
        assertEquals("Gold Coin", new ItemStack(gold).getHoverName().getString());

        // Every menu type has its screen, every payload its handler, every animated or display block entity its renderer.
        ModMenuTypes.MENUS.getEntries().forEach(menu ->
                assertTrue(MenuScreens.registered().containsKey(menu.get()), menu.getId().toString()));
        // The payload count is fixed at 26, so adding or removing a packet means changing this
        // number too.
        assertEquals(26, loader.payloads().size());
        loader.payloads().values().forEach(p -> assertTrue(p.handler() != null));
        assertTrue(BlockEntityRenderers.registered().keySet().containsAll(java.util.List.of(
                ModBlockEntities.VENDING_MACHINE.get(), ModBlockEntities.LARGE_VENDING_MACHINE.get(),
                ModBlockEntities.GARAPON.get(), ModBlockEntities.PIGGY_BANK.get())));
        // Only the tab that the map's iterator yields first is compared with the number of items
        // in the minecoin namespace.
        assertEquals(loader.items("minecoin").size(),
                loader.creativeTabEntries().values().iterator().next().size());
    }
}
