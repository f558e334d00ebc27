/*
 * Holds the state of a large vending machine block: eighteen trade slots, a 54-slot stock
 * inventory that sales draw from, an 18-slot vault that collects payments, and the owner, admin,
 * hologram, color and shop-name settings. countAvailableStock, consumeStock and depositEarnings
 * cover a sale's stock check, stock removal and payment storage, and admin machines skip stock and
 * vault. Most mutators mark the entity dirty and, on the server, push a block update. Clients then
 * receive the full NBT built by saveAdditional and apply it through loadAdditional.
 */
package com.daldenex.minecoin.vending;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block Entity for Large Vending Machines (3W x 2H).
 * Features 18 trade offers, a 54-slot stock inventory, and an 18-slot earnings vault.
 */
public class LargeVendingMachineBlockEntity extends BlockEntity implements IVendingMachine {

    /**
     * Fixed capacities. Trade indices 0 to 17 are the only valid ones elsewhere in this class, and
     * saves always write exactly TRADE_COUNT trade entries.
     */
    public static final int TRADE_COUNT = 18;
    public static final int STOCK_SLOTS = 54;
    public static final int VAULT_SLOTS = 18;

    /**
     * Never holds null: both constructors fill every slot, setTrade replaces null with an empty
     * trade, and loadAdditional pads missing entries.
     */
    private final VendingTrade[] trades = new VendingTrade[TRADE_COUNT];
    /**
     * Every stock change marks the entity dirty and, on the server, sends a block update so
     * clients receive the new stock; the earnings vault below does the same.
     */
    private final ItemStackHandler stockHandler = new ItemStackHandler(STOCK_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    private final ItemStackHandler earningsHandler = new ItemStackHandler(VAULT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Null until setOwner runs or a save containing OwnerUUID is loaded; while null, isTrueOwner
     * is false for everyone and only operators pass isOwner.
     */
    private UUID ownerUUID;
    private String ownerName = "";
    private boolean isAdmin = false;
    private boolean showHologram = false;
    private VendingColor color = VendingColor.RED;
    private String customShopName = "";

    /**
     * Color defaults to RED and admin to false; loadAdditional replaces these with saved values
     * when data is loaded.
     */
    public LargeVendingMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LARGE_VENDING_MACHINE.get(), pos, state);
        for (int i = 0; i < TRADE_COUNT; i++) {
            trades[i] = new VendingTrade();
        }
    }

    /**
     * Sets color and admin mode at creation; the trade slots still start empty.
     */
    public LargeVendingMachineBlockEntity(BlockPos pos, BlockState state, VendingColor color, boolean isAdmin) {
        super(ModBlockEntities.LARGE_VENDING_MACHINE.get(), pos, state);
        this.color = color;
        this.isAdmin = isAdmin;
        for (int i = 0; i < TRADE_COUNT; i++) {
            trades[i] = new VendingTrade();
        }
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * A null name is stored as empty so getShopTitle can call isEmpty on it directly.
     */
    public void setOwner(UUID uuid, String name) {
        this.ownerUUID = uuid;
        this.ownerName = name != null ? name : "";
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Requires an exact UUID match, ignores operator permissions unlike isOwner, and returns false
     * when no owner is set.
     */
    public boolean isTrueOwner(Player player) {
        if (player == null) return false;
        return ownerUUID != null && ownerUUID.equals(player.getUUID());
    }

    /**
     * Gives owner rights to the real owner or to any player with permission level 2 or higher.
     */
    public boolean isOwner(Player player) {
        if (player == null) return false;
        if (isTrueOwner(player)) return true;
        return player.hasPermissions(2);
    }

    @Override
    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public void setAdmin(boolean admin) {
        this.isAdmin = admin;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public boolean isShowHologram() {
        return showHologram;
    }

    @Override
    public void setShowHologram(boolean showHologram) {
        this.showHologram = showHologram;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public VendingColor getColor() {
        return color;
    }

    /**
     * Only marks the entity dirty; unlike setOwner or setAdmin it sends no block update itself.
     */
    public void setColor(VendingColor color) {
        this.color = color;
        setChanged();
    }

    /**
     * Takes the first case that applies: custom name, then the admin title, then a title built
     * from the owner name, then a generic fallback. For example, a non-admin machine with an owner
     * name set and no custom name shows the owner-based title.
     */
    @Override
    public String getShopTitle() {
        if (!customShopName.isEmpty()) return customShopName;
        if (isAdmin) return "Gran Tienda del Servidor";
        if (!ownerName.isEmpty()) return "Gran Tienda de " + ownerName;
        return "Máquina Expendedora Grande";
    }

    public void setCustomShopName(String customShopName) {
        this.customShopName = customShopName;
        setChanged();
    }

    /**
     * An out-of-range index returns a fresh empty trade that is not stored, so changes made to it
     * are lost.
     */
    @Override
    public VendingTrade getTrade(int index) {
        if (index < 0 || index >= TRADE_COUNT) return new VendingTrade();
        return trades[index];
    }

    /**
     * Out-of-range indices are ignored without effect, and null clears the slot to an empty trade.
     */
    @Override
    public void setTrade(int index, VendingTrade trade) {
        if (index >= 0 && index < TRADE_COUNT) {
            trades[index] = trade != null ? trade : new VendingTrade();
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    }

    public ItemStackHandler getStockHandler() {
        return stockHandler;
    }

    public ItemStackHandler getEarningsHandler() {
        return earningsHandler;
    }

    /**
     * Returns the trade's result only while it can be sold, meaning admin mode or at least one
     * full batch in stock; otherwise it returns an empty stack.
     */
    public ItemStack getItemInSlot(int slot) {
        if (slot < 0 || slot >= TRADE_COUNT) return ItemStack.EMPTY;
        VendingTrade trade = getTrade(slot);
        if (trade.isEmpty()) return ItemStack.EMPTY;
        if (isAdmin || countAvailableStock(slot) > 0) {
            return trade.getResult();
        }
        return ItemStack.EMPTY;
    }

    /**
     * Counts how many whole purchases the stock covers by summing stacks with the same item and
     * components and dividing by the result size. For example, a result of 4 with matching stacks
     * of 10 and 7 gives 17 / 4 = 4. Admin machines report a fixed 999.
     */
    public int countAvailableStock(int tradeIndex) {
        if (isAdmin) return 999;
        VendingTrade trade = getTrade(tradeIndex);
        if (trade.isEmpty()) return 0;

        ItemStack template = trade.getResult();
        // Keeps the division at the end from running with a zero count.
        if (template.isEmpty() || template.getCount() <= 0) return 0;

        int totalFound = 0;
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                totalFound += stack.getCount();
            }
        }
        return totalFound / template.getCount();
    }

    /**
     * Removes one purchase's worth of the result item from stock as all or nothing: it returns
     * true after removing and false with nothing removed. Admin machines return true without
     * touching stock.
     */
    public boolean consumeStock(int tradeIndex) {
        if (isAdmin) return true;
        VendingTrade trade = getTrade(tradeIndex);
        if (trade.isEmpty()) return false;

        ItemStack template = trade.getResult();
        if (template.isEmpty() || template.getCount() <= 0) return false;

        int remainingNeeds = template.getCount();
        // The first pass only totals matching items, so a shortfall is found before any slot
        // changes.
        int availableTotal = 0;
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                availableTotal += stack.getCount();
            }
        }

        if (availableTotal < remainingNeeds) return false;

        // The second pass drains matching slots in slot order. For example, needing 4 with slots
        // holding 3 and 10 takes 3 and then 1.
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                int take = Math.min(stack.getCount(), remainingNeeds);
                // Through the handler, so its change callback sends the new stock to clients.
                stockHandler.extractItem(i, take, false);
                remainingNeeds -= take;
                if (remainingNeeds <= 0) break;
            }
        }
        setChanged();
        return true;
    }

    /**
     * Inserts a copy of the payment slot by slot, merging where the handler allows. It returns
     * false if the vault could not take all of it, and the part that fit stays deposited. Admin
     * machines and empty or null input report success with nothing stored.
     */
    public boolean depositEarnings(ItemStack stack) {
        if (isAdmin || stack == null || stack.isEmpty()) return true;

        ItemStack toDeposit = stack.copy();
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            toDeposit = earningsHandler.insertItem(i, toDeposit, false);
            if (toDeposit.isEmpty()) break;
        }
        setChanged();
        return toDeposit.isEmpty();
    }

    @Override
    public int getEarningsCoinBalance() {
        int balance = 0;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty() && stack.getItem() instanceof CoinItem coinItem) {
                balance += coinItem.getValue() * stack.getCount();
            }
        }
        return balance;
    }

    @Override
    public int getEarningsItemCount() {
        int count = 0;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty() && !(stack.getItem() instanceof CoinItem)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Hands every vault stack to the player and drops it at the player if the inventory add fails,
     * then empties the slot. The action-bar message reports whether any earnings were there.
     */
    public void withdrawAllEarnings(Player player) {
        if (isAdmin || player == null) return;

        boolean addedAny = false;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                addedAny = true;
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
                // Clearing through the handler fires its change callback, which syncs the emptied
                // vault to clients.
                earningsHandler.setStackInSlot(i, ItemStack.EMPTY);
            }
        }

        if (addedAny) {
            setChanged();
            player.displayClientMessage(Component.literal("§a✔ Has retirado todas las ganancias de la máquina."), true);
        } else {
            player.displayClientMessage(Component.literal("§eNo hay ganancias acumuladas en el cajón."), true);
        }
    }

    /**
     * Spills stock and vault contents at the block position, on the server only; admin machines
     * drop nothing, and the handlers are not cleared here.
     */
    public void dropContentsOnBreak(Level level, BlockPos pos) {
        if (isAdmin || level == null || level.isClientSide) return;
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
    }

    /**
     * Writes the full state, both inventories included, under keys that loadAdditional reads back.
     * OwnerUUID is left out when unset, so loading restores null.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (ownerUUID != null) {
            tag.putUUID("OwnerUUID", ownerUUID);
        }
        tag.putString("OwnerName", ownerName);
        tag.putBoolean("IsAdmin", isAdmin);
        tag.putBoolean("ShowHologram", showHologram);
        tag.putString("Color", color.getSerializedName());
        tag.putString("CustomShopName", customShopName);

        // Writes every slot, empty ones included, so list positions match trade indices.
        ListTag tradesList = new ListTag();
        for (int i = 0; i < TRADE_COUNT; i++) {
            tradesList.add(trades[i].save(registries));
        }
        tag.put("Trades", tradesList);

        tag.put("StockInventory", stockHandler.serializeNBT(registries));
        tag.put("EarningsInventory", earningsHandler.serializeNBT(registries));
    }

    /**
     * Resets every scalar field even when its key is missing (empty string, false, RED), so
     * incoming data without an owner clears the owner.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("OwnerUUID")) {
            this.ownerUUID = tag.getUUID("OwnerUUID");
        } else {
            this.ownerUUID = null;
        }
        this.ownerName = tag.getString("OwnerName");
        this.isAdmin = tag.getBoolean("IsAdmin");
        this.showHologram = tag.getBoolean("ShowHologram");

        // Matches the saved name case-insensitively against each color and keeps RED if none
        // matches, such as when the key is missing.
        String colorStr = tag.getString("Color");
        this.color = VendingColor.RED;
        for (VendingColor c : VendingColor.values()) {
            if (c.getSerializedName().equalsIgnoreCase(colorStr)) {
                this.color = c;
                break;
            }
        }
        this.customShopName = tag.getString("CustomShopName");

        // Type 10 selects compound entries. A shorter saved list leaves the remaining trades
        // empty, and entries past TRADE_COUNT are ignored.
        ListTag tradesList = tag.getList("Trades", 10);
        for (int i = 0; i < TRADE_COUNT; i++) {
            if (i < tradesList.size()) {
                trades[i] = VendingTrade.load(tradesList.getCompound(i), registries);
            } else {
                trades[i] = new VendingTrade();
            }
        }

        // An inventory keeps its current contents when its key is absent.
        if (tag.contains("StockInventory")) {
            stockHandler.deserializeNBT(registries, tag.getCompound("StockInventory"));
        }
        if (tag.contains("EarningsInventory")) {
            earningsHandler.deserializeNBT(registries, tag.getCompound("EarningsInventory"));
        }
    }

    /**
     * Sends the same data as a disk save, so clients get owner, trades and both inventories when
     * the chunk loads.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    /**
     * create builds its payload from getUpdateTag; this is the packet clients receive after
     * sendBlockUpdated.
     */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Applies received data with the same loader used for saves, replacing the client-side state
     * as a whole.
     */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            loadAdditional(tag, lookupProvider);
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        loadAdditional(tag, lookupProvider);
    }
}
