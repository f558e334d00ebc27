/*
 * Declares the mod's block entity types in a deferred register under the minecoin namespace, each
 * tied to the blocks that may hold it. Every entry is built by a supplier, so the ModBlocks
 * holders are only resolved when the registry event fires, not when this class loads. Nothing here
 * is registered until register is called with an event bus.
 */
package com.daldenex.minecoin.registry;

import com.daldenex.minecoin.bounty.BountyBoardBlockEntity;
import com.daldenex.minecoin.exchanger.CoinExchangerBlockEntity;
import com.daldenex.minecoin.garapon.GaraponBlockEntity;
import com.daldenex.minecoin.lantern.MinerLanternBlockEntity;
import com.daldenex.minecoin.pedestal.ShowcasePedestalBlockEntity;
import com.daldenex.minecoin.piggybank.PiggyBankBlockEntity;
import com.daldenex.minecoin.recycler.RecyclerBlockEntity;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    /**
     * The namespace prefixes each id below, e.g. minecoin:recycler; worlds store these ids with
     * saved block entities, so renaming one stops existing saved entities of that type from
     * loading.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "minecoin");

    /**
     * One type is shared by all six vending machine blocks, and build(null) attaches no data
     * fixer; a block left out of this array is not a valid block for this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VendingMachineBlockEntity>> VENDING_MACHINE = BLOCK_ENTITIES.register("vending_machine", () -> BlockEntityType.Builder.of(VendingMachineBlockEntity::new, new Block[]{ModBlocks.RED_VENDING_MACHINE.get(), ModBlocks.BLUE_VENDING_MACHINE.get(), ModBlocks.GREEN_VENDING_MACHINE.get(), ModBlocks.BLACK_VENDING_MACHINE.get(), ModBlocks.YELLOW_VENDING_MACHINE.get(), ModBlocks.ADMIN_VENDING_MACHINE.get()}).build(null));
    /**
     * Same pattern as VENDING_MACHINE, covering the six large variants with their own block entity
     * class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LargeVendingMachineBlockEntity>> LARGE_VENDING_MACHINE = BLOCK_ENTITIES.register("large_vending_machine", () -> BlockEntityType.Builder.of(LargeVendingMachineBlockEntity::new, new Block[]{ModBlocks.LARGE_RED_VENDING_MACHINE.get(), ModBlocks.LARGE_BLUE_VENDING_MACHINE.get(), ModBlocks.LARGE_GREEN_VENDING_MACHINE.get(), ModBlocks.LARGE_BLACK_VENDING_MACHINE.get(), ModBlocks.LARGE_YELLOW_VENDING_MACHINE.get(), ModBlocks.LARGE_ADMIN_VENDING_MACHINE.get()}).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GaraponBlockEntity>> GARAPON = BLOCK_ENTITIES.register("garapon", () -> BlockEntityType.Builder.of(GaraponBlockEntity::new, ModBlocks.GARAPON.get()).build(null));
    /**
     * The recycler packets look up the block entity at the target position and act only if it is
     * an instance of the class built here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RecyclerBlockEntity>> RECYCLER = BLOCK_ENTITIES.register("recycler", () -> BlockEntityType.Builder.of(RecyclerBlockEntity::new, ModBlocks.RECYCLER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PiggyBankBlockEntity>> PIGGY_BANK = BLOCK_ENTITIES.register("piggy_bank", () -> BlockEntityType.Builder.of(PiggyBankBlockEntity::new, ModBlocks.PIGGY_BANK.get()).build(null));

    // 🪙 EL MOTOR DE LA CAMBIADORA
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoinExchangerBlockEntity>> COIN_EXCHANGER = BLOCK_ENTITIES.register("coin_exchanger", () -> BlockEntityType.Builder.of(CoinExchangerBlockEntity::new, ModBlocks.COIN_EXCHANGER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BountyBoardBlockEntity>> BOUNTY_BOARD = BLOCK_ENTITIES.register("bounty_board", () -> BlockEntityType.Builder.of(BountyBoardBlockEntity::new, ModBlocks.BOUNTY_BOARD.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShowcasePedestalBlockEntity>> SHOWCASE_PEDESTAL = BLOCK_ENTITIES.register("showcase_pedestal", () -> BlockEntityType.Builder.of(ShowcasePedestalBlockEntity::new, ModBlocks.SHOWCASE_PEDESTAL.get()).build(null));

    /**
     * Three lantern blocks share one type, passed as varargs instead of an explicit array.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MinerLanternBlockEntity>> MINER_LANTERN = BLOCK_ENTITIES.register("miner_lantern", () -> BlockEntityType.Builder.of(MinerLanternBlockEntity::new,
            ModBlocks.COPPER_MINER_LANTERN.get(),
            ModBlocks.SILVER_MINER_LANTERN.get(),
            ModBlocks.GOLDEN_MINER_LANTERN.get()).build(null));

    /**
     * Hooks the deferred register into the given bus; until registration runs, the DeferredHolder
     * fields above hold no value to return from get().
     */
    public static void register(IEventBus eventBus) { BLOCK_ENTITIES.register(eventBus); }
}
