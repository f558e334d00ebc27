/*
 * Describes one offer: up to two cost stacks, a result stack and an enabled flag. The constructor
 * and setters copy incoming stacks, while getters return the stored stacks directly. Setting costA
 * or the result recomputes enabled; setCostB and setEnabled do not. isEmpty treats a trade as
 * unusable unless it is enabled and has both costA and a result. Trades cross the network through
 * encode and decode, and are stored through save and load, which also accept alternative keys.
 */
package com.daldenex.minecoin.vending;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class VendingTrade {
    private ItemStack costA;
    private ItemStack costB;
    private ItemStack result;
    /**
     * Only the constructor and the costA and result setters tie this to those stacks; setEnabled
     * and load can store true without them, which is why isEmpty checks all three.
     */
    private boolean enabled;

    public VendingTrade() {
        this.costA = ItemStack.EMPTY;
        this.costB = ItemStack.EMPTY;
        this.result = ItemStack.EMPTY;
        this.enabled = false;
    }

    /**
     * Forces enabled to false when result or costA is empty; for example, passing true with no
     * result gives a disabled trade.
     */
    public VendingTrade(ItemStack costA, ItemStack costB, ItemStack result, boolean enabled) {
        this.costA = costA != null ? costA.copy() : ItemStack.EMPTY;
        this.costB = costB != null ? costB.copy() : ItemStack.EMPTY;
        this.result = result != null ? result.copy() : ItemStack.EMPTY;
        this.enabled = enabled && !this.result.isEmpty() && !this.costA.isEmpty();
    }

    public boolean isEmpty() {
        return !enabled || result.isEmpty() || costA.isEmpty();
    }

    public ItemStack getCostA() {
        return costA;
    }

    public void setCostA(ItemStack costA) {
        this.costA = costA != null ? costA.copy() : ItemStack.EMPTY;
        updateEnabledState();
    }

    public ItemStack getCostB() {
        return costB;
    }

    /**
     * Leaves enabled untouched because isEmpty never requires costB.
     */
    public void setCostB(ItemStack costB) {
        this.costB = costB != null ? costB.copy() : ItemStack.EMPTY;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result != null ? result.copy() : ItemStack.EMPTY;
        updateEnabledState();
    }

    public ItemStack getOfferItem() {
        return getResult();
    }

    public void setOfferItem(ItemStack offerItem) {
        setResult(offerItem);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void updateEnabledState() {
        this.enabled = !this.result.isEmpty() && !this.costA.isEmpty();
    }

    /**
     * Field order must match decode: costA, costB, result, then the flag. The optional codec
     * allows empty stacks to be written.
     */
    public void encode(RegistryFriendlyByteBuf buf) {
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, costA);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, costB);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, result);
        buf.writeBoolean(enabled);
    }

    /**
     * Builds the trade through the full constructor, so the stacks are copied again and the trade
     * is disabled if result or costA is empty.
     */
    public static VendingTrade decode(RegistryFriendlyByteBuf buf) {
        ItemStack a = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack b = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack res = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        boolean en = buf.readBoolean();
        return new VendingTrade(a, b, res, en);
    }

    /**
     * Empty stacks are left out entirely; load then keeps those fields empty.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (!costA.isEmpty()) {
            tag.put("CostA", costA.saveOptional(registries));
        }
        if (!costB.isEmpty()) {
            tag.put("CostB", costB.saveOptional(registries));
        }
        if (!result.isEmpty()) {
            tag.put("Result", result.saveOptional(registries));
        }
        tag.putBoolean("Enabled", enabled);
        return tag;
    }

    public static VendingTrade load(CompoundTag tag, HolderLookup.Provider registries) {
        VendingTrade trade = new VendingTrade();
        if (tag.contains("CostA")) {
            trade.costA = ItemStack.parseOptional(registries, tag.getCompound("CostA"));
        }
        if (tag.contains("CostB")) {
            trade.costB = ItemStack.parseOptional(registries, tag.getCompound("CostB"));
        }
        if (tag.contains("Result")) {
            trade.result = ItemStack.parseOptional(registries, tag.getCompound("Result"));
        }

        // Backwards compatibility with old keys
        if (trade.result.isEmpty() && tag.contains("OfferItem")) {
            trade.result = ItemStack.parseOptional(registries, tag.getCompound("OfferItem"));
        }
        // Falls back first to PaymentItem, then to a CoinCost number turned into copper coins
        // capped at 64. For example, CoinCost 100 becomes 64 copper coins, and 0 or less leaves
        // costA empty.
        if (trade.costA.isEmpty()) {
            if (tag.contains("PaymentItem")) {
                trade.costA = ItemStack.parseOptional(registries, tag.getCompound("PaymentItem"));
            } else if (tag.contains("CoinCost")) {
                int coins = tag.getInt("CoinCost");
                if (coins > 0) {
                    trade.costA = new ItemStack(com.daldenex.minecoin.registry.ModItems.COPPER_COIN.get(), Math.min(64, coins));
                }
            }
        }

        // A stored Enabled flag wins even when stacks are missing; without that key, enabled is
        // derived from result and costA.
        trade.enabled = tag.contains("Enabled") ? tag.getBoolean("Enabled") : (!trade.result.isEmpty() && !trade.costA.isEmpty());
        return trade;
    }

    /**
     * Stacks are copied here and again in the constructor, which may also turn enabled off when
     * result or costA is empty.
     */
    public VendingTrade copy() {
        return new VendingTrade(costA.copy(), costB.copy(), result.copy(), enabled);
    }
}
