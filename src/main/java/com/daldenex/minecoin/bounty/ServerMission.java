/*
 * Server-defined mission: a task of one type (kill an entity, mine a block or gather an item)
 * against a target id and count, with a frequency, an active flag, and a coin reward in three
 * denominations plus an optional item. It converts the coin reward into a single total. It
 * serializes itself to NBT for saving and to a registry-aware buffer for network sync, and each
 * save/load and write/read pair must keep the same fields in the same order.
 */
package com.daldenex.minecoin.bounty;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ServerMission(
        String id,
        String title,
        String description,
        MissionType type,
        ResourceLocation targetKey, // Entity-, Block- oder Item-ID
        int targetCount,
        MissionFrequency frequency,
        int rewardCopper,
        int rewardSilver,
        int rewardGold,
        ItemStack rewardItem, // Optional (kann ItemStack.EMPTY sein)
        long creationTimeMillis,
        boolean active
) {

    public enum MissionType {
        KILL_ENTITY,
        MINE_BLOCK,
        GATHER_ITEM
    }

    public enum MissionFrequency {
        DAILY,
        WEEKLY,
        ONCE
    }

    /**
     * Uses the same rates as the bounty record: 3 copper, 4 silver and 2 gold total 3 + 40 + 200 =
     * 243.
     */
    public int getTotalRewardInCoins() {
        return rewardCopper + rewardSilver * 10 + rewardGold * 100;
    }

    // --- NBT Persistenz ---
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Id", id);
        tag.putString("Title", title);
        tag.putString("Description", description);
        // Enums are stored here by constant name, so renaming a constant makes valueOf in load
        // throw for older saves, while reordering constants is harmless.
        tag.putString("Type", type.name());
        tag.putString("TargetKey", targetKey.toString());
        tag.putInt("TargetCount", targetCount);
        tag.putString("Frequency", frequency.name());
        tag.putInt("RewardCopper", rewardCopper);
        tag.putInt("RewardSilver", rewardSilver);
        tag.putInt("RewardGold", rewardGold);
        // An empty reward item is left out of the tag entirely, and load treats the missing key as
        // ItemStack.EMPTY.
        if (!rewardItem.isEmpty()) {
            tag.put("RewardItem", rewardItem.save(registries));
        }
        tag.putLong("CreationTime", creationTimeMillis);
        tag.putBoolean("Active", active);
        return tag;
    }

    public static ServerMission load(CompoundTag tag, HolderLookup.Provider registries) {
        ItemStack rewardStack = ItemStack.EMPTY;
        if (tag.contains("RewardItem")) {
            // A stack that fails to parse also falls back to EMPTY instead of failing the whole
            // mission.
            rewardStack = ItemStack.parse(registries, tag.getCompound("RewardItem")).orElse(ItemStack.EMPTY);
        }

        return new ServerMission(
                tag.getString("Id"),
                tag.getString("Title"),
                tag.getString("Description"),
                MissionType.valueOf(tag.getString("Type")),
                ResourceLocation.parse(tag.getString("TargetKey")),
                tag.getInt("TargetCount"),
                MissionFrequency.valueOf(tag.getString("Frequency")),
                tag.getInt("RewardCopper"),
                tag.getInt("RewardSilver"),
                tag.getInt("RewardGold"),
                rewardStack,
                tag.getLong("CreationTime"),
                tag.getBoolean("Active")
        );
    }

    // --- Netzwerk ---
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(id);
        buf.writeUtf(title);
        buf.writeUtf(description);
        // writeEnum sends the ordinal, so unlike in NBT, reordering constants changes the wire
        // format, and both sides need the same enum.
        buf.writeEnum(type);
        buf.writeResourceLocation(targetKey);
        buf.writeVarInt(targetCount);
        buf.writeEnum(frequency);
        buf.writeVarInt(rewardCopper);
        buf.writeVarInt(rewardSilver);
        buf.writeVarInt(rewardGold);
        // The optional item codec accepts ItemStack.EMPTY, so the item is written every time,
        // unlike in save; it uses the registry access that RegistryFriendlyByteBuf provides.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, rewardItem);
        buf.writeLong(creationTimeMillis);
        buf.writeBoolean(active);
    }

    public static ServerMission read(RegistryFriendlyByteBuf buf) {
        return new ServerMission(
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readEnum(MissionType.class),
                buf.readResourceLocation(),
                buf.readVarInt(),
                buf.readEnum(MissionFrequency.class),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                ItemStack.OPTIONAL_STREAM_CODEC.decode(buf),
                buf.readLong(),
                buf.readBoolean()
        );
    }
}
