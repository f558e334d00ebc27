package com.daldenex.minecoin.recycler;

import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

/**
 * Block entity on the recycler's lower half: 9 input slots, the coin output (slot 0) and three
 * lucky-find outputs (slots 1-3), plus the Eco-Puntos left over from earlier shreds.
 */
public class RecyclerBlockEntity extends BlockEntity {

    public static final int INPUT_SLOTS = 9;
    public static final int OUTPUT_SLOTS = 4;
    // Duración de la animación de triturado (1 segundo)
    private static final int SHRED_ANIMATION_TICKS = 20;

    private final ItemStackHandler inputHandler = new ItemStackHandler(INPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) { setChanged(); }
    };

    private final ItemStackHandler outputHandler = new ItemStackHandler(OUTPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) { setChanged(); }
    };

    // Las tolvas de abajo solo sacan de las salidas; shred() las llena por outputHandler.
    private final IItemHandler outputAccess = new RangedWrapper(outputHandler, 0, OUTPUT_SLOTS) {
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
    };

    // Eco-Puntos sobrantes (siempre menos de 100 tras triturar)
    private int storedPoints = 0;
    private boolean autoMode = false;
    private int shreddingTicks = 0;

    public RecyclerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RECYCLER.get(), pos, state);
    }

    public ItemStackHandler getInputHandler() { return inputHandler; }
    public ItemStackHandler getOutputHandler() { return outputHandler; }

    public int getStoredPoints() { return storedPoints; }

    public void setStoredPoints(int storedPoints) {
        this.storedPoints = storedPoints;
        setChanged();
    }

    public boolean isAutoMode() { return autoMode; }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        setChanged();
    }

    public int getShreddingTicks() { return shreddingTicks; }

    /**
     * Points the current inputs are worth, with the batch's diminishing returns.
     */
    public int calculateInputPoints() {
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < INPUT_SLOTS; i++) {
            inputs.add(inputHandler.getStackInSlot(i));
        }
        return RecyclerValuation.calculateBatchPoints(inputs);
    }

    /**
     * Turns stored plus input points into copper coins, one per 100 points, each with a lucky roll.
     * Inputs worth points are used up; items worth 0 (coins, shulker boxes, plain blocks) stay in
     * their slots. The remainder stays stored.
     */
    public void shred() {
        if (level == null || level.isClientSide) return;
        int total = storedPoints + calculateInputPoints();
        if (total <= 0) return;

        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = inputHandler.getStackInSlot(i);
            if (!stack.isEmpty() && RecyclerValuation.getSingleItemBasePoints(stack) > 0) {
                inputHandler.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
        storedPoints = total % 100;

        RecyclerLuckyTable.ShredResult result = RecyclerLuckyTable.processBatch(total / 100, level.random);
        if (result.copperCoins() > 0) {
            output(new ItemStack(ModItems.COPPER_COIN.get(), result.copperCoins()), 0, 1);
        }
        for (ItemStack lucky : result.luckyDrops()) {
            output(lucky, 1, OUTPUT_SLOTS);
        }

        shreddingTicks = SHRED_ANIMATION_TICKS;
        setChanged();
    }

    /**
     * Fills output slots [from, to); what they can't hold is dropped on top of the machine.
     */
    private void output(ItemStack stack, int from, int to) {
        for (int i = from; i < to && !stack.isEmpty(); i++) {
            stack = outputHandler.insertItem(i, stack, false);
        }
        if (!stack.isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 2.0, worldPosition.getZ() + 0.5, stack);
        }
    }

    /**
     * Server tick: counts the animation down and, in auto mode, shreds once 100 points are
     * waiting.
     */
    public void tick() {
        if (shreddingTicks > 0) {
            shreddingTicks--;
        } else if (autoMode && storedPoints + calculateInputPoints() >= 100) {
            shred();
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        for (ItemStackHandler handler : new ItemStackHandler[] { inputHandler, outputHandler }) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
                }
            }
        }
    }

    /**
     * Called by MineCoin from its RegisterCapabilitiesEvent listener. Hoppers reach the inputs from
     * above and the sides and take from the outputs below, on either half; nothing is put into the
     * outputs.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) -> {
            if (level.getBlockEntity(RecyclerBlock.getLowerPos(state, pos)) instanceof RecyclerBlockEntity recycler) {
                return side == Direction.DOWN ? recycler.outputAccess : recycler.getInputHandler();
            }
            return null;
        }, ModBlocks.RECYCLER.get());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("InputInventory", inputHandler.serializeNBT(registries));
        tag.put("OutputInventory", outputHandler.serializeNBT(registries));
        tag.putInt("StoredPoints", storedPoints);
        tag.putBoolean("AutoMode", autoMode);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("InputInventory")) {
            inputHandler.deserializeNBT(registries, tag.getCompound("InputInventory"));
        }
        if (tag.contains("OutputInventory")) {
            outputHandler.deserializeNBT(registries, tag.getCompound("OutputInventory"));
        }
        storedPoints = tag.getInt("StoredPoints");
        autoMode = tag.getBoolean("AutoMode");
    }
}
