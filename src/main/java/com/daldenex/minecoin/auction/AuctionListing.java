/*
 * Holds one auction offer: who sells it, the item stack, its credit price and when it started and
 * ends. Expiry is worked out against the wall clock as creation time plus duration. A listing is
 * written two ways, to a network buffer through encode/decode and to NBT through save/load, and
 * each reader takes the fields in the same order its writer puts them.
 */
package com.daldenex.minecoin.auction;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class AuctionListing {

    private final UUID id;
    private final UUID sellerUUID;
    private final String sellerName;
    private final ItemStack itemStack;
    /**
     * Price in credits; AuctionSavedData rejects zero or negative prices before building a
     * listing.
     */
    private final int price;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis at creation; the end instant is this
     * plus durationMillis.
     */
    private final long creationTimeMillis;
    private final long durationMillis;

    public AuctionListing(UUID id, UUID sellerUUID, String sellerName, ItemStack itemStack, int price, long creationTimeMillis, long durationMillis) {
        this.id = id;
        this.sellerUUID = sellerUUID;
        this.sellerName = sellerName;
        this.itemStack = itemStack;
        this.price = price;
        this.creationTimeMillis = creationTimeMillis;
        this.durationMillis = durationMillis;
    }

    public UUID getId() {
        return id;
    }

    public UUID getSellerUUID() {
        return sellerUUID;
    }

    public String getSellerName() {
        return sellerName;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public int getPrice() {
        return price;
    }

    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    /**
     * Uses >= so a listing counts as expired at its exact end instant, which matches the strict <
     * that AuctionSavedData.getActiveListings uses for active ones.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= creationTimeMillis + durationMillis;
    }

    public String getTimeRemainingFormatted() {
        // Example: 5,430,000 ms left gives hours 1 and minutes 90 % 60 = 30, so "1h 30m" with
        // seconds dropped. 125,000 ms gives 0 hours, so the second branch returns "2m 5s".
        long remaining = (creationTimeMillis + durationMillis) - System.currentTimeMillis();
        if (remaining <= 0) {
            return "§cExpirado";
        }
        // Integer division truncates, so 59 minutes 59 seconds still reports 0 hours.
        long hours = remaining / (60 * 60 * 1000);
        long minutes = (remaining / (60 * 1000)) % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        long seconds = (remaining / 1000) % 60;
        return minutes + "m " + seconds + "s";
    }

    /**
     * Encodes the listing into a byte buffer for network synchronization.
     */
    public void encode(RegistryFriendlyByteBuf buf) {
        // Field order here is the wire format; decode must read the same sequence. The optional
        // codec also accepts an empty stack.
        buf.writeUUID(id);
        buf.writeUUID(sellerUUID);
        buf.writeUtf(sellerName);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, itemStack);
        buf.writeInt(price);
        buf.writeLong(creationTimeMillis);
        buf.writeLong(durationMillis);
    }

    /**
     * Decodes a listing from a byte buffer.
     */
    public static AuctionListing decode(RegistryFriendlyByteBuf buf) {
        // Reads in exactly the order encode writes; any change to one must be made in the other.
        UUID id = buf.readUUID();
        UUID sellerUUID = buf.readUUID();
        String sellerName = buf.readUtf();
        ItemStack itemStack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        int price = buf.readInt();
        long creation = buf.readLong();
        long duration = buf.readLong();
        return new AuctionListing(id, sellerUUID, sellerName, itemStack, price, creation, duration);
    }

    /**
     * Saves the listing to a compound tag.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Id", id);
        tag.putUUID("SellerUUID", sellerUUID);
        tag.putString("SellerName", sellerName);
        // saveOptional also writes empty stacks.
        tag.put("Item", itemStack.saveOptional(registries));
        tag.putInt("Price", price);
        tag.putLong("CreationTime", creationTimeMillis);
        tag.putLong("Duration", durationMillis);
        return tag;
    }

    /**
     * Loads a listing from a compound tag.
     */
    public static AuctionListing load(CompoundTag tag, HolderLookup.Provider registries) {
        UUID id = tag.getUUID("Id");
        UUID sellerUUID = tag.getUUID("SellerUUID");
        String sellerName = tag.getString("SellerName");
        // A tag without an "Item" entry loads as ItemStack.EMPTY rather than failing.
        ItemStack itemStack = tag.contains("Item") ? ItemStack.parseOptional(registries, tag.getCompound("Item")) : ItemStack.EMPTY;
        int price = tag.getInt("Price");
        long creation = tag.getLong("CreationTime");
        long duration = tag.getLong("Duration");
        return new AuctionListing(id, sellerUUID, sellerName, itemStack, price, creation, duration);
    }
}
