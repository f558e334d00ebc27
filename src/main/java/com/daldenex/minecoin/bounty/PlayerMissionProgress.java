/*
 * Mutable per-player progress on one mission, keyed by mission id: a running count, whether the
 * reward has been claimed and when it was last claimed. Callers advance the count through
 * setCurrentCount or incrementCount and change the claim state. They then persist the object with
 * save/load or send it with write/read, and each pair reads fields back in the order they were
 * written.
 */
package com.daldenex.minecoin.bounty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PlayerMissionProgress {
    private final String missionId;
    private int currentCount;
    private boolean claimed;
    private long lastClaimTime;

    public PlayerMissionProgress(String missionId, int currentCount, boolean claimed, long lastClaimTime) {
        this.missionId = missionId;
        this.currentCount = currentCount;
        this.claimed = claimed;
        this.lastClaimTime = lastClaimTime;
    }

    public String getMissionId() { return missionId; }
    public int getCurrentCount() { return currentCount; }
    public void setCurrentCount(int count) { this.currentCount = count; }
    /**
     * Adds amount with no upper bound, so the count can pass a mission's target; a negative amount
     * lowers it.
     */
    public void incrementCount(int amount) { this.currentCount += amount; }
    public boolean isClaimed() { return claimed; }
    public void setClaimed(boolean claimed) { this.claimed = claimed; }
    public long getLastClaimTime() { return lastClaimTime; }
    public void setLastClaimTime(long lastClaimTime) { this.lastClaimTime = lastClaimTime; }

    // --- NBT Persistenz ---
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("MissionId", missionId);
        tag.putInt("CurrentCount", currentCount);
        tag.putBoolean("Claimed", claimed);
        tag.putLong("LastClaimTime", lastClaimTime);
        return tag;
    }

    public static PlayerMissionProgress load(CompoundTag tag) {
        return new PlayerMissionProgress(
                tag.getString("MissionId"),
                tag.getInt("CurrentCount"),
                tag.getBoolean("Claimed"),
                tag.getLong("LastClaimTime")
        );
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(missionId);
        // The VarInt keeps small counts compact; read must decode in this exact order of id,
        // count, flag and time.
        buf.writeVarInt(currentCount);
        buf.writeBoolean(claimed);
        buf.writeLong(lastClaimTime);
    }

    public static PlayerMissionProgress read(FriendlyByteBuf buf) {
        return new PlayerMissionProgress(
                buf.readUtf(),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readLong()
        );
    }
}
