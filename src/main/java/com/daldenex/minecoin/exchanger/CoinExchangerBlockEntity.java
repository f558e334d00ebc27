/*
 * A coin exchanger block entity keeps six slots: three input slots that accept only copper, silver
 * and gold coins, and three output slots. A player action arrives through handleAction on the
 * server and goes to one of three operations. Compact merges coins upward, breakdown splits one
 * coin into ten of the next lower kind, and optimize re-expresses the whole input value in the
 * fewest coins. Each operation reads the input counts and checks output space on a copy with
 * canFitOutputs. Only then does it clear or consume inputs and write the results with
 * insertToOutputs, which uses the same fill order as the check.
 */
package com.daldenex.minecoin.exchanger;

import com.daldenex.minecoin.exchanger.network.PacketCoinExchangeAction;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

public class CoinExchangerBlockEntity extends BlockEntity {
    public static final int INPUT_SLOTS = 3;
    public static final int OUTPUT_SLOTS = 3;
    public static final int TOTAL_SLOTS = INPUT_SLOTS + OUTPUT_SLOTS;

    /**
     * All six slots live in one handler. Slots 0 to 2 are inputs and slots 3 to 5 are outputs, and
     * the two ranged wrappers below expose each half separately.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only input slots accept items through the handler's validity check, and only coins.
            // The operations below write output slots directly with setStackInSlot or grow, not
            // through insertItem.
            if (slot < INPUT_SLOTS) {
                return isCoinItem(stack.getItem());
            }
            return false; 
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change marks the block entity dirty so the inventory is saved with the
            // chunk.
            setChanged();
        }
    };

    /**
     * Covers slots 0 to 2, the end index being exclusive; the output wrapper covers slots 3 to 5.
     */
    private final RangedWrapper inputHandler = new RangedWrapper(inventory, 0, INPUT_SLOTS);
    private final RangedWrapper outputHandler = new RangedWrapper(inventory, INPUT_SLOTS, TOTAL_SLOTS);

    public CoinExchangerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COIN_EXCHANGER.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public IItemHandler getInputHandler() {
        return inputHandler;
    }

    public IItemHandler getOutputHandler() {
        return outputHandler;
    }

    /**
     * Used by the input slots' validity check, so only these three items can enter the inputs and
     * be counted by the operations.
     */
    public static boolean isCoinItem(Item item) {
        return item == ModItems.COPPER_COIN.get()
                || item == ModItems.SILVER_COIN.get()
                || item == ModItems.GOLD_COIN.get();
    }

    /**
     * Values copper at 1, silver at 10 and gold at 100, summed over all input slots; for example 3
     * gold, 2 silver and 5 copper give 300 + 20 + 5 = 325.
     */
    public int calculateTotalInputValue() {
        int total = 0;
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                if (stack.is(ModItems.COPPER_COIN.get())) {
                    total += stack.getCount();
                } else if (stack.is(ModItems.SILVER_COIN.get())) {
                    total += stack.getCount() * 10;
                } else if (stack.is(ModItems.GOLD_COIN.get())) {
                    total += stack.getCount() * 100;
                }
            }
        }
        return total;
    }

    public void handleAction(ServerPlayer player, PacketCoinExchangeAction.Action action) {
        // Runs only on the server with a level present; on the client nothing changes and no sound
        // plays.
        if (level == null || level.isClientSide) return;

        boolean success = false;
        switch (action) {
            case COMPACT -> success = executeCompact(player);
            case BREAKDOWN -> success = executeBreakdown(player);
            case OPTIMIZE -> success = executeOptimize(player);
        }

        // Every path through an operation returns true or false, so each action ends with exactly
        // one success or fail sound.
        if (success) {
            playSuccessFx();
        } else {
            playFailFx();
        }
    }

    private void playFailFx() {
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
    }

    private boolean executeCompact(ServerPlayer player) {
        int inCopper = countInputCoins(ModItems.COPPER_COIN.get());
        int inSilver = countInputCoins(ModItems.SILVER_COIN.get());
        int inGold = countInputCoins(ModItems.GOLD_COIN.get());

        if (inCopper == 0 && inSilver == 0 && inGold == 0) {
            player.displayClientMessage(Component.literal("§cNo hay monedas en la entrada."), true);
            return false;
        }

        // Worked case: 25 copper, 8 silver and 1 gold give 2 silver from copper with 5 copper
        // left, 10 silver in total, and so 1 gold with 0 silver left. The result is 2 gold and 5
        // copper, still worth 205 like the input.
        int silverFromCopper = inCopper / 10;
        int copperRemainder = inCopper % 10;

        int totalSilver = inSilver + silverFromCopper;
        int goldFromSilver = totalSilver / 10;
        int silverRemainder = totalSilver % 10;

        // With 9 copper and 9 silver nothing can be promoted, so the action is refused and the
        // inputs stay as they are.
        if (silverFromCopper == 0 && goldFromSilver == 0) {
            player.displayClientMessage(Component.literal("§cNo hay suficientes monedas para compactar (se requieren al menos 10 de Cobre o 10 de Plata)."), true);
            return false;
        }

        int finalGold = inGold + goldFromSilver;
        int finalSilver = silverRemainder;
        int finalCopper = copperRemainder;

        // The fit check runs before any input is touched, so a refused action loses no coins.
        if (!canFitOutputs(finalGold, finalSilver, finalCopper)) {
            player.displayClientMessage(Component.literal("§cLas ranuras de salida no tienen suficiente espacio para esta operación."), true);
            return false;
        }

        // Execute
        clearInputSlots();
        // Insert order gold, silver, copper matches the order canFitOutputs simulated, so the real
        // placement fits exactly as predicted.
        if (finalGold > 0) insertToOutputs(ModItems.GOLD_COIN.get(), finalGold);
        if (finalSilver > 0) insertToOutputs(ModItems.SILVER_COIN.get(), finalSilver);
        if (finalCopper > 0) insertToOutputs(ModItems.COPPER_COIN.get(), finalCopper);

        // Mark the block entity dirty
        setChanged();
        return true;
    }

    private boolean executeBreakdown(ServerPlayer player) {
        int gold = countInputCoins(ModItems.GOLD_COIN.get());
        int silver = countInputCoins(ModItems.SILVER_COIN.get());

        if (gold == 0 && silver == 0) {
            player.displayClientMessage(Component.literal("§cNo hay monedas de Oro ni de Plata en la entrada para desglosar."), true);
            return false;
        }

        // Gold is preferred: when both kinds are present, only one gold coin is broken into 10
        // silver, and silver is split only when no gold remains. Each action converts exactly one
        // coin.
        if (gold > 0) {
            if (!canFitOutputs(0, 10, 0)) {
                player.displayClientMessage(Component.literal("§cLas ranuras de salida no tienen espacio para 10 monedas de Plata."), true);
                return false;
            }
            consumeOneInputCoin(ModItems.GOLD_COIN.get());
            insertToOutputs(ModItems.SILVER_COIN.get(), 10);
            setChanged();
            return true;
        } else {
            if (!canFitOutputs(0, 0, 10)) {
                player.displayClientMessage(Component.literal("§cLas ranuras de salida no tienen espacio para 10 monedas de Cobre."), true);
                return false;
            }
            consumeOneInputCoin(ModItems.SILVER_COIN.get());
            insertToOutputs(ModItems.COPPER_COIN.get(), 10);
            setChanged();
            return true;
        }
    }

    private boolean executeOptimize(ServerPlayer player) {
        // The input value is rebuilt in the fewest coins; 325 becomes 3 gold, 2 silver and 5
        // copper.
        int totalValue = calculateTotalInputValue();
        if (totalValue <= 0) {
            player.displayClientMessage(Component.literal("§cNo hay monedas en la entrada para optimizar."), true);
            return false;
        }

        int inCopper = countInputCoins(ModItems.COPPER_COIN.get());
        int inSilver = countInputCoins(ModItems.SILVER_COIN.get());
        int inGold = countInputCoins(ModItems.GOLD_COIN.get());

        int finalGold = totalValue / 100;
        int rem = totalValue % 100;
        int finalSilver = rem / 10;
        int finalCopper = rem % 10;

        // If the inputs already hold exactly that mix, nothing would change, so the action reports
        // this and counts as a failure.
        if (inGold == finalGold && inSilver == finalSilver && inCopper == finalCopper) {
            player.displayClientMessage(Component.literal("§eTus monedas ya están perfectamente optimizadas."), true);
            return false;
        }

        if (!canFitOutputs(finalGold, finalSilver, finalCopper)) {
            player.displayClientMessage(Component.literal("§cLas ranuras de salida no tienen suficiente espacio para esta operación."), true);
            return false;
        }

        // Execute
        clearInputSlots();
        if (finalGold > 0) insertToOutputs(ModItems.GOLD_COIN.get(), finalGold);
        if (finalSilver > 0) insertToOutputs(ModItems.SILVER_COIN.get(), finalSilver);
        if (finalCopper > 0) insertToOutputs(ModItems.COPPER_COIN.get(), finalCopper);

        setChanged();
        return true;
    }

    /**
     * Sums the item across all three input slots, so coins split over several slots count
     * together.
     */
    private int countInputCoins(Item item) {
        int count = 0;
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty() && stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Takes the coin from the first input slot holding it; the stack is shrunk in place.
     */
    private void consumeOneInputCoin(Item item) {
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty() && stack.is(item)) {
                stack.shrink(1);
                // Ensure slot updates
                if (stack.isEmpty()) {
                    // Writing EMPTY through the handler fires onContentsChanged for that slot.
                    inventory.setStackInSlot(i, ItemStack.EMPTY);
                }
                return;
            }
        }
    }

    /**
     * Called only after the fit check passes. Every input coin's value is already counted in the
     * final amounts, so clearing loses no value.
     */
    private void clearInputSlots() {
        for (int i = 0; i < INPUT_SLOTS; i++) {
            inventory.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    private boolean canFitOutputs(int gold, int silver, int copper) {
        // Build a temporary copy of current outputs
        ItemStack[] copy = new ItemStack[OUTPUT_SLOTS];
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            // Copies are used so the simulation never alters the real output stacks.
            copy[i] = inventory.getStackInSlot(INPUT_SLOTS + i).copy();
        }

        // Try to fit gold first, then silver, then copper
        if (gold > 0 && !simulateInsert(copy, ModItems.GOLD_COIN.get(), gold)) return false;
        if (silver > 0 && !simulateInsert(copy, ModItems.SILVER_COIN.get(), silver)) return false;
        if (copper > 0 && !simulateInsert(copy, ModItems.COPPER_COIN.get(), copper)) return false;

        return true;
    }

    /**
     * Follows the same two passes as insertToOutputs. Matching partial stacks are topped up first,
     * then empty slots are filled in chunks of at most 64. For example, a matching slot 4 short of
     * full takes 4 of 10 coins, and the other 6 start a new stack in the first empty slot. Empty
     * slots filled by an earlier item in the same check are no longer empty for later items.
     */
    private boolean simulateInsert(ItemStack[] slots, Item item, int count) {
        int remaining = count;
        // Try stacking into existing slots
        for (int i = 0; i < slots.length && remaining > 0; i++) {
            if (!slots[i].isEmpty() && slots[i].is(item)) {
                int space = slots[i].getMaxStackSize() - slots[i].getCount();
                if (space > 0) {
                    int add = Math.min(space, remaining);
                    slots[i].grow(add);
                    remaining -= add;
                }
            }
        }
        // Try putting into empty slots
        for (int i = 0; i < slots.length && remaining > 0; i++) {
            if (slots[i].isEmpty()) {
                int add = Math.min(64, remaining);
                slots[i] = new ItemStack(item, add);
                remaining -= add;
            }
        }
        // Returns false when coins are left after all three slots are used, which makes the
        // calling operation refuse.
        return remaining <= 0;
    }

    private void insertToOutputs(Item item, int count) {
        int remaining = count;
        // Stack into existing slots
        for (int i = INPUT_SLOTS; i < TOTAL_SLOTS && remaining > 0; i++) {
            ItemStack slot = inventory.getStackInSlot(i);
            if (!slot.isEmpty() && slot.is(item)) {
                int space = slot.getMaxStackSize() - slot.getCount();
                if (space > 0) {
                    int add = Math.min(space, remaining);
                    // Grows the handler's own stack in place; the calling operations then call
                    // setChanged.
                    slot.grow(add);
                    remaining -= add;
                }
            }
        }
        // Put into empty slots
        for (int i = INPUT_SLOTS; i < TOTAL_SLOTS && remaining > 0; i++) {
            ItemStack slot = inventory.getStackInSlot(i);
            if (slot.isEmpty()) {
                int add = Math.min(64, remaining);
                inventory.setStackInSlot(i, new ItemStack(item, add));
                remaining -= add;
            }
        }
    }

    private void playSuccessFx() {
        if (level != null) {
            // A null player in playSound sends the sound to every nearby player, including the one
            // who acted.
            level.playSound(null, worldPosition, SoundEvents.ARROW_HIT_PLAYER, SoundSource.BLOCKS, 0.8f, 1.3f);
            level.playSound(null, worldPosition, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.6f, 1.8f);
            
            // Particles need the server level's sendParticles, which broadcasts them to clients.
            // Eight happy-villager particles appear just below the top centre of the block.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER,
                    worldPosition.getX() + 0.5,
                    worldPosition.getY() + 0.9,
                    worldPosition.getZ() + 0.5,
                    8,
                    0.25d,
                    0.1d,
                    0.25d,
                    0.05d
                );
            }
        }
    }

    /**
     * Drops the stack of every non-empty slot, inputs and outputs alike, at the centre of the
     * block position.
     */
    public void dropContentsOnBreak(Level level, BlockPos pos) {
        for (int i = 0; i < TOTAL_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the Inventory key leaves the inventory empty as it was constructed.
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
    }
}
