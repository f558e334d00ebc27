/*
 * Immutable record of a bounty one player places on another, with the reward split into copper,
 * silver and gold that can be summed into a single coin total. The record serializes itself to NBT
 * for saving and to a byte buffer for network sync. The save/load pair and the write/read pair
 * each mirror the same keys or field order, so a new field must be added to both halves of its
 * pair.
 */
package com.daldenex.minecoin.bounty;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public record PlayerBounty(
        UUID targetUUID,
        String targetName,
        UUID issuerUUID,
        String issuerName,
        int rewardCopper,
        int rewardSilver,
        int rewardGold,
        long creationTimeMillis
) {

    /**
     * Converts to copper units at 1 silver = 10 and 1 gold = 100; for example 5 copper, 2 silver
     * and 1 gold give 5 + 20 + 100 = 125.
     */
    public int getTotalValueInCoins() {
        return rewardCopper + rewardSilver * 10 + rewardGold * 100;
    }

    // --- NBT Persistenz ---
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("TargetUUID", targetUUID);
        tag.putString("TargetName", targetName);
        tag.putUUID("IssuerUUID", issuerUUID);
        tag.putString("IssuerName", issuerName);
        tag.putInt("RewardCopper", rewardCopper);
        tag.putInt("RewardSilver", rewardSilver);
        tag.putInt("RewardGold", rewardGold);
        tag.putLong("CreationTime", creationTimeMillis);
        return tag;
    }

    public static PlayerBounty load(CompoundTag tag, HolderLookup.Provider registries) {
        return new PlayerBounty(
                tag.getUUID("TargetUUID"),
                tag.getString("TargetName"),
                tag.getUUID("IssuerUUID"),
                tag.getString("IssuerName"),
                tag.getInt("RewardCopper"),
                tag.getInt("RewardSilver"),
                tag.getInt("RewardGold"),
                tag.getLong("CreationTime")
        );
    }

    // --- Netzwerk Synchronisation ---
    public void write(FriendlyByteBuf buf) {
        // Reward parts are written as VarInts, so small amounts take a single byte; read must
        // consume the fields in exactly this order, or every later field is misread.
        buf.writeUUID(targetUUID);
        buf.writeUtf(targetName);
        buf.writeUUID(issuerUUID);
        buf.writeUtf(issuerName);
        buf.writeVarInt(rewardCopper);
        buf.writeVarInt(rewardSilver);
        buf.writeVarInt(rewardGold);
        buf.writeLong(creationTimeMillis);
    }

    public static PlayerBounty read(FriendlyByteBuf buf) {
        return new PlayerBounty(
                buf.readUUID(),
                buf.readUtf(),
                buf.readUUID(),
                buf.readUtf(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readLong()
        );
    }
}
