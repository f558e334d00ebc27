/*
 * Keeps one vending machine's server-side state: six trade slots, a 27-slot stock inventory and a
 * 9-slot earnings vault. countAvailableStock, consumeStock and depositEarnings give a caller the
 * pieces of a sale: checking how many lots the stock can cover, removing one lot and banking the
 * payment. Admin machines skip all three, report 999 stock and never hand out or drop their
 * inventories. State changes mark the block dirty, and both handlers and most setters also send a
 * block update. The client copy is then refreshed through getUpdateTag and the data packet, which
 * reuse the full save format and loadAdditional.
 */
package com.daldenex.minecoin.vending;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class VendingMachineBlockEntity extends BlockEntity implements IVendingMachine {

    /**
     * Fixes the number of trades at six; getTrade, setTrade, getItemInSlot and the save and load
     * loops all bound trade indexes by it.
     */
    public static final int TRADE_COUNT = 6;
    public static final int STOCK_SLOTS = 27;
    public static final int VAULT_SLOTS = 9;

    /**
     * Holds a non-null trade in every slot: both constructors fill each index, setTrade swaps null
     * for an empty trade, and loadAdditional fills entries missing from the tag.
     */
    private final VendingTrade[] trades = new VendingTrade[TRADE_COUNT];

    /**
     * Goods supplied by the owner. Any slot change marks the block dirty and, on the server only,
     * sends a block update with flag 3 so clients re-read the stock through the update tag.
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

    /**
     * Payments collected from buyers, with the same dirty-and-sync hook as the stock handler.
     */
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
     * Stays null until setOwner runs, or when a loaded tag has no OwnerUUID; while null,
     * isTrueOwner is false for every player.
     */
    private UUID ownerUUID;
    private String ownerName = "";
    private boolean isAdmin = false;
    private boolean showHologram = false;
    private VendingColor color = VendingColor.RED;
    private String customShopName = "";

    /**
     * Leaves color at RED and isAdmin false; loadAdditional or the setters can change them
     * afterwards.
     */
    public VendingMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VENDING_MACHINE.get(), pos, state);
        for (int i = 0; i < TRADE_COUNT; i++) {
            trades[i] = new VendingTrade();
        }
    }

    public VendingMachineBlockEntity(BlockPos pos, BlockState state, VendingColor color, boolean isAdmin) {
        super(ModBlockEntities.VENDING_MACHINE.get(), pos, state);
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
     * A null name is stored as empty so getShopTitle can call isEmpty on it safely.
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
     * Compares only the stored UUID; a null owner or a null player gives false.
     */
    public boolean isTrueOwner(Player player) {
        if (player == null) return false;
        return ownerUUID != null && ownerUUID.equals(player.getUUID());
    }

    /**
     * Also passes any player with permission level 2 or higher, such as an operator; isTrueOwner
     * is the check that excludes them.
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
        // Turning this on makes countAvailableStock report 999 and short-circuits consumeStock,
        // depositEarnings, withdrawAllEarnings and dropContentsOnBreak.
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

    public void setColor(VendingColor color) {
        this.color = color;
        setChanged();
    }

    /**
     * Picks the first match: the custom name, the fixed server-shop title for admin machines, a
     * title built from the owner name, then a generic title.
     */
    @Override
    public String getShopTitle() {
        if (!customShopName.isEmpty()) {
            return customShopName;
        }
        if (isAdmin) {
            return "Tienda Oficial del Servidor";
        }
        if (!ownerName.isEmpty()) {
            return "Tienda de " + ownerName;
        }
        return "Máquina Expendedora";
    }

    public void setCustomShopName(String customShopName) {
        this.customShopName = customShopName;
        setChanged();
    }

    @Override
    public VendingTrade getTrade(int index) {
        // An out-of-range index gets a fresh empty trade that is not stored, so edits made to it
        // are lost.
        if (index >= 0 && index < TRADE_COUNT) {
            return trades[index];
        }
        return new VendingTrade();
    }

    @Override
    public void setTrade(int index, VendingTrade trade) {
        if (index >= 0 && index < TRADE_COUNT) {
            // Stores the given object itself, not a copy, so later edits to that object change
            // this machine's trade.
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
     * Returns the item shown for a trade slot: empty when the trade is disabled or incomplete, or
     * when a non-admin machine cannot cover one full lot. The stack returned is the trade's own
     * result.
     */
    public ItemStack getItemInSlot(int slot) {
        if (slot >= 0 && slot < TRADE_COUNT) {
            VendingTrade trade = getTrade(slot);
            if (trade.isEmpty()) return ItemStack.EMPTY;
            if (!isAdmin) {
                if (countAvailableStock(slot) <= 0) return ItemStack.EMPTY;
            }
            return trade.getResult();
        }
        return ItemStack.EMPTY;
    }

    /**
     * Counts how many whole sales the stock covers by summing matching stacks and dividing by the
     * lot size, rounding down. For example, a result of 4 apples with 10 apples stocked across two
     * slots gives 10 / 4 = 2.
     */
    public int countAvailableStock(int tradeIndex) {
        if (isAdmin) return 999;
        VendingTrade trade = getTrade(tradeIndex);
        if (trade.isEmpty()) return 0;
        ItemStack template = trade.getResult();
        if (template.isEmpty() || template.getCount() <= 0) return 0;

        int total = 0;
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            // Matching ignores stack size, so stacks that differ only in count all add to the
            // total.
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                total += stack.getCount();
            }
        }
        return total / template.getCount();
    }

    /**
     * Checks the whole stock before removing anything, so a short stock returns false with nothing
     * taken. Otherwise it pulls the lot from matching slots in slot order. Admin machines succeed
     * without touching stock.
     */
    public boolean consumeStock(int tradeIndex) {
        if (isAdmin) return true;
        VendingTrade trade = getTrade(tradeIndex);
        if (trade.isEmpty()) return false;
        ItemStack template = trade.getResult();
        if (template.isEmpty() || template.getCount() <= 0) return false;

        int toDeduct = template.getCount();
        int totalAvailable = 0;

        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                totalAvailable += stack.getCount();
            }
        }

        if (totalAvailable < toDeduct) return false;

        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                // Takes no more than the slot holds. With a lot of 4 and slots holding 3 then 5,
                // the first slot gives 3 and the second gives 1.
                int canTake = Math.min(stack.getCount(), toDeduct);
                stockHandler.extractItem(i, canTake, false);
                toDeduct -= canTake;
                if (toDeduct <= 0) break;
            }
        }
        setChanged();
        return true;
    }

    /**
     * Inserts a copy into the vault slot by slot, carrying the remainder forward, and returns
     * false when part of it did not fit. Admin machines and empty or null input report success
     * with nothing stored.
     */
    public boolean depositEarnings(ItemStack stack) {
        if (isAdmin || stack == null || stack.isEmpty()) return true;
        ItemStack copy = stack.copy();
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            copy = earningsHandler.insertItem(i, copy, false);
            if (copy.isEmpty()) break;
        }
        setChanged();
        return copy.isEmpty();
    }

    @Override
    public int getEarningsCoinBalance() {
        // Sums face value for coin stacks only, value times count; for example, 3 coins worth 10
        // each give 30. Non-coin payments are counted by getEarningsItemCount instead.
        int total = 0;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty() && stack.getItem() instanceof CoinItem coin) {
                total += coin.getValue() * stack.getCount();
            }
        }
        return total;
    }

    @Override
    public int getEarningsItemCount() {
        // Counts raw items that are not coins, such as bartered goods, without any value
        // weighting.
        int total = 0;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty() && !(stack.getItem() instanceof CoinItem)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Moves each non-empty vault stack into the player's inventory and drops at the player
     * whatever the inventory did not take. It then reports in the action bar whether anything was
     * withdrawn. Admin machines and a null player are ignored.
     */
    public void withdrawAllEarnings(Player player) {
        if (isAdmin || player == null) return;
        boolean emptied = false;
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                emptied = true;
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
                // Clearing after the hand-off keeps the stack from staying in the vault;
                // setStackInSlot also fires the handler's dirty-and-sync hook.
                earningsHandler.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
        if (emptied) {
            setChanged();
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§a✔ Has retirado todas las ganancias de la máquina."), true);
        } else {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§eNo hay ganancias acumuladas en el cajón."), true);
        }
    }

    /**
     * Spills every stock and vault stack at the block position, on the server only; admin machines
     * drop nothing.
     */
    public void dropContentsOnBreak(Level level, BlockPos pos) {
        if (isAdmin || level == null || level.isClientSide) return;
        for (int i = 0; i < stockHandler.getSlots(); i++) {
            ItemStack stack = stockHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                net.minecraft.world.Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
        for (int i = 0; i < earningsHandler.getSlots(); i++) {
            ItemStack stack = earningsHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                net.minecraft.world.Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // OwnerUUID is omitted when unset, which loadAdditional reads back as null. Trades are
        // written as a list in index order, and both inventories as handler NBT.
        super.saveAdditional(tag, registries);
        if (ownerUUID != null) {
            tag.putUUID("OwnerUUID", ownerUUID);
        }
        tag.putString("OwnerName", ownerName);
        tag.putBoolean("IsAdmin", isAdmin);
        tag.putBoolean("ShowHologram", showHologram);
        tag.putString("Color", color.getSerializedName());
        tag.putString("CustomShopName", customShopName);

        ListTag tradesList = new ListTag();
        for (int i = 0; i < TRADE_COUNT; i++) {
            tradesList.add(trades[i].save(registries));
        }
        tag.put("Trades", tradesList);

        tag.put("StockInventory", stockHandler.serializeNBT(registries));
        tag.put("EarningsInventory", earningsHandler.serializeNBT(registries));
    }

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

        String colorStr = tag.getString("Color");
        // Starts at RED, then matches the stored name case-insensitively, so a missing or unknown
        // color falls back to RED.
        this.color = VendingColor.RED;
        for (VendingColor c : VendingColor.values()) {
            if (c.getSerializedName().equalsIgnoreCase(colorStr)) {
                this.color = c;
                break;
            }
        }

        this.customShopName = tag.getString("CustomShopName");

        // Type 10 selects compound entries. Missing trailing entries become empty trades, and
        // entries past the sixth are ignored.
        ListTag tradesList = tag.getList("Trades", 10);
        for (int i = 0; i < TRADE_COUNT; i++) {
            if (i < tradesList.size()) {
                trades[i] = VendingTrade.load(tradesList.getCompound(i), registries);
            } else {
                trades[i] = new VendingTrade();
            }
        }

        // Inventories are replaced only when present, so a tag without them leaves the current
        // contents unchanged.
        if (tag.contains("StockInventory")) {
            stockHandler.deserializeNBT(registries, tag.getCompound("StockInventory"));
        }
        if (tag.contains("EarningsInventory")) {
            earningsHandler.deserializeNBT(registries, tag.getCompound("EarningsInventory"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state, inventories included, so clients can show stock, titles and
        // the hologram setting.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag's contents, which onDataPacket and handleUpdateTag both
        // pass to loadAdditional.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        // A null tag is ignored, leaving the client state as it was.
        if (tag != null) {
            loadAdditional(tag, lookupProvider);
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        loadAdditional(tag, lookupProvider);
    }
}
