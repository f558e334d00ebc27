/*
 * Holds one generated scratch card (its session id, type, main and bonus cells, item rewards and
 * credit total) and converts it to and from a network buffer and NBT. Each form writes the fields
 * in a fixed order: id, type, main cells, bonus cells, rewards, credits. The matching reader must
 * consume them in that same order. Cells are nested ScratchCell values with their own
 * encode/decode and save/load, which the card-level methods call once per element.
 */
package com.daldenex.minecoin.scratch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class ScratchCardData {
    private final long sessionId;
    private final ScratchType type;
    private final List<ScratchCell> mainCells;
    private final List<ScratchCell> bonusCells;
    private final List<ItemStack> rewards;
    private final int totalCreditsWon;

    public static class ScratchCell {
        private final ScratchSymbol symbol;
        private final String prizeText;
        private final boolean isWinning;

        public ScratchCell(ScratchSymbol symbol, String prizeText, boolean isWinning) {
            this.symbol = symbol;
            this.prizeText = prizeText;
            this.isWinning = isWinning;
        }

        public ScratchSymbol getSymbol() { return symbol; }
        public String getPrizeText() { return prizeText; }
        public boolean isWinning() { return isWinning; }

        /**
         * writeEnum sends the symbol's ordinal, so the sender and receiver must share the same
         * ScratchSymbol constant order. decode reads symbol, text and flag back in exactly this
         * order.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.writeEnum(symbol);
            buf.writeUtf(prizeText);
            buf.writeBoolean(isWinning);
        }

        public static ScratchCell decode(FriendlyByteBuf buf) {
            return new ScratchCell(
                    buf.readEnum(ScratchSymbol.class),
                    buf.readUtf(),
                    buf.readBoolean()
            );
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putString("Symbol", symbol.name());
            tag.putString("Prize", prizeText);
            tag.putBoolean("Winning", isWinning);
            return tag;
        }

        public static ScratchCell load(CompoundTag tag) {
            // NBT keeps the symbol by constant name, so reordering ScratchSymbol is harmless here.
            // A name that matches no constant makes valueOf throw IllegalArgumentException.
            ScratchSymbol sym = ScratchSymbol.valueOf(tag.getString("Symbol"));
            String prize = tag.getString("Prize");
            boolean win = tag.getBoolean("Winning");
            return new ScratchCell(sym, prize, win);
        }
    }

    /**
     * Stores the given lists as they are, without copying them, and the getters below hand back
     * those same list objects.
     */
    public ScratchCardData(long sessionId, ScratchType type, List<ScratchCell> mainCells, List<ScratchCell> bonusCells, List<ItemStack> rewards, int totalCreditsWon) {
        this.sessionId = sessionId;
        this.type = type;
        this.mainCells = mainCells;
        this.bonusCells = bonusCells;
        this.rewards = rewards;
        this.totalCreditsWon = totalCreditsWon;
    }

    public long getSessionId() { return sessionId; }
    public ScratchType getType() { return type; }
    public List<ScratchCell> getMainCells() { return mainCells; }
    public List<ScratchCell> getBonusCells() { return bonusCells; }
    public List<ItemStack> getRewards() { return rewards; }
    public int getTotalCreditsWon() { return totalCreditsWon; }

    /**
     * Each list is preceded by its size as an int so decode knows how many elements to read. Item
     * stacks go through OPTIONAL_STREAM_CODEC, which also accepts empty stacks and needs the
     * registry access that RegistryFriendlyByteBuf carries.
     */
    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeLong(sessionId);
        buf.writeEnum(type);
        
        buf.writeInt(mainCells.size());
        for (ScratchCell c : mainCells) c.encode(buf);
        
        buf.writeInt(bonusCells.size());
        for (ScratchCell c : bonusCells) c.encode(buf);
        
        buf.writeInt(rewards.size());
        for (ItemStack s : rewards) ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, s);
        
        buf.writeInt(totalCreditsWon);
    }

    public static ScratchCardData decode(RegistryFriendlyByteBuf buf) {
        long sid = buf.readLong();
        ScratchType type = buf.readEnum(ScratchType.class);
        
        int mainCount = buf.readInt();
        List<ScratchCell> mainList = new ArrayList<>(mainCount);
        for (int i = 0; i < mainCount; i++) mainList.add(ScratchCell.decode(buf));
        
        int bonusCount = buf.readInt();
        List<ScratchCell> bonusList = new ArrayList<>(bonusCount);
        for (int i = 0; i < bonusCount; i++) bonusList.add(ScratchCell.decode(buf));
        
        int rewardCount = buf.readInt();
        List<ItemStack> rewardList = new ArrayList<>(rewardCount);
        for (int i = 0; i < rewardCount; i++) rewardList.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        
        int creditsWon = buf.readInt();
        return new ScratchCardData(sid, type, mainList, bonusList, rewardList, creditsWon);
    }

    /**
     * Persistent counterpart of encode, keyed by tag name instead of by position; registries is
     * needed to serialize the item stacks.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("SessionId", sessionId);
        tag.putString("Type", type.name());
        
        ListTag mainTag = new ListTag();
        for (ScratchCell c : mainCells) mainTag.add(c.save());
        tag.put("MainCells", mainTag);
        
        ListTag bonusTag = new ListTag();
        for (ScratchCell c : bonusCells) bonusTag.add(c.save());
        tag.put("BonusCells", bonusTag);
        
        ListTag rewTag = new ListTag();
        // saveOptional also writes empty stacks, and parseOptional in load turns them back into
        // empty stacks, so the reward list keeps its length.
        for (ItemStack s : rewards) rewTag.add(s.saveOptional(registries));
        tag.put("Rewards", rewTag);
        
        tag.putInt("CreditsWon", totalCreditsWon);
        return tag;
    }

    public static ScratchCardData load(CompoundTag tag, HolderLookup.Provider registries) {
        long sid = tag.getLong("SessionId");
        // Type is stored by name, and a name matching no ScratchType constant makes valueOf throw.
        ScratchType type = ScratchType.valueOf(tag.getString("Type"));
        
        // getList with TAG_COMPOUND yields an empty list when the key is missing or holds another
        // element type, so such a card loads with no cells rather than failing.
        ListTag mainTag = tag.getList("MainCells", Tag.TAG_COMPOUND);
        List<ScratchCell> mainList = new ArrayList<>(mainTag.size());
        for (int i = 0; i < mainTag.size(); i++) mainList.add(ScratchCell.load(mainTag.getCompound(i)));
        
        ListTag bonusTag = tag.getList("BonusCells", Tag.TAG_COMPOUND);
        List<ScratchCell> bonusList = new ArrayList<>(bonusTag.size());
        for (int i = 0; i < bonusTag.size(); i++) bonusList.add(ScratchCell.load(bonusTag.getCompound(i)));
        
        ListTag rewTag = tag.getList("Rewards", Tag.TAG_COMPOUND);
        List<ItemStack> rewardList = new ArrayList<>(rewTag.size());
        for (int i = 0; i < rewTag.size(); i++) {
            rewardList.add(ItemStack.parseOptional(registries, rewTag.getCompound(i)));
        }
        
        int creditsWon = tag.getInt("CreditsWon");
        return new ScratchCardData(sid, type, mainList, bonusList, rewardList, creditsWon);
    }
}
