package com.daldenex.minecoin;

import com.daldenex.minecoin.bounty.BountyEvents;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.recycler.RecyclerBlockEntity;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModCreativeModeTabs;
import com.daldenex.minecoin.registry.ModItems;
import com.daldenex.minecoin.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entry point of the "minecoin" mod. The loader builds it once with the mod event bus; every
 * register is attached here, before the registries fire.
 */
@Mod("minecoin")
public class MineCoin {

    public MineCoin(IEventBus modBus) {
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenuTypes.register(modBus);
        ModCreativeModeTabs.register(modBus);

        modBus.addListener(ModNetwork::registerPayloads);
        // Hoppers reach the recycler through its item handlers.
        modBus.addListener(RecyclerBlockEntity::registerCapabilities);

        // Bounty kills and mission progress are game events.
        NeoForge.EVENT_BUS.register(BountyEvents.class);
    }
}
