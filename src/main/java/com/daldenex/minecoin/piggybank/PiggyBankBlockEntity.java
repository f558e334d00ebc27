/*
 * Stores a piggy bank's saved coins as separate copper, silver and gold counts, adds passive
 * interest on the server once 24,000 game ticks have passed, and on break drops everything back as
 * item stacks. Deposit, pet, upgrade and owner changes mutate fields, then call setChanged and
 * notifyUpdate so the state is saved and pushed to clients. Clients rebuild their copy by running
 * loadAdditional on the same tag that saveAdditional writes. Deposit and pet also raise one-shot
 * flags that the GeckoLib action controller reads to play a matching animation.
 */
package com.daldenex.minecoin.piggybank;

import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PiggyBankBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * One animation cache per block entity, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Saved coins, counted per coin type
    private int savedCopper = 0;
    /**
     * Counts are raw coin numbers, not values; the 10 and 100 weights are applied only in
     * getTotalCopperValue and tick.
     */
    private int savedSilver = 0;
    private int savedGold   = 0;

    // Passive interest accumulation
    private int interestAccumulated = 0;
    /**
     * Zero means the interest clock has not started yet; depositCoin and tick each set it to the
     * current game time on first use.
     */
    private long lastInterestGameTime = 0;

    // Upgrades setup
    private PiggyUpgrade upgrade = PiggyUpgrade.NONE;

    // Owner restrictions
    private UUID ownerUUID;
    /**
     * Kept non-null (setOwner maps null to "") so saveAdditional can always write it.
     */
    private String ownerName = "";

    // Animation triggers
    private boolean triggerFeedAnim = false;
    /**
     * Set on interaction and cleared by action_controller when it starts the animation, so each
     * trigger plays once.
     */
    private boolean triggerPetAnim = false;

    public PiggyBankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PIGGY_BANK.get(), pos, state);
    }

    // ── Coin Totals ─────────────────────────────────────────────────────

    public int getSavedCopper() { return savedCopper; }
    public int getSavedSilver() { return savedSilver; }
    public int getSavedGold() { return savedGold; }

    public int getInterestAccumulated() { return interestAccumulated; }

    /**
     * Returns total pool equivalent in copper coins.
     */
    public int getTotalCopperValue() {
        // Example: 5 copper, 2 silver, 1 gold and 3 interest give 5 + 20 + 100 + 3 = 128, which is
        // CHUBBY.
        return savedCopper + (savedSilver * 10) + (savedGold * 100) + interestAccumulated;
    }

    public PiggyStage getStage() {
        return PiggyStage.fromTotalValue(getTotalCopperValue());
    }

    // ── Upgrades Management ───────────────────────────────────────────

    public PiggyUpgrade getUpgrade() { return upgrade; }

    public void setUpgrade(PiggyUpgrade upgrade) {
        this.upgrade = upgrade;
        // setChanged marks the chunk for saving; notifyUpdate then sends the new state to clients.
        setChanged();
        notifyUpdate();
    }

    // ── Ownership Binding ─────────────────────────────────────────────

    public void setOwner(UUID uuid, String name) {
        this.ownerUUID = uuid;
        this.ownerName = name != null ? name : "";
        setChanged();
        notifyUpdate();
    }

    public boolean isOwner(Player player) {
        if (ownerUUID == null) return true; // unclaimed pig allows anyone
        return player.getUUID().equals(ownerUUID) || player.hasPermissions(2); // ops can bypass
    }

    public String getOwnerName() { return ownerName; }

    // ── Feed Coins ────────────────────────────────────────────────────

    /**
     * Deposits a coin into the pool. Returns true if recognized.
     * If player is sneaking, inserts the full stack.
     */
    public boolean depositCoin(ItemStack stack, Player player) {
        // An empty stack returns false before any field or the stack is touched.
        if (stack.isEmpty()) return false;

        boolean success = false;
        int toInsert = 1;
        if (player.isShiftKeyDown()) {
            // Sneaking takes the whole count, so the later shrink empties the stack; 37 copper
            // adds 37 to savedCopper and leaves 0 in hand.
            toInsert = stack.getCount();
        }

        // Only the three coin items are accepted; any other item leaves both the pool and the
        // stack unchanged and the method returns false.
        if (stack.is(ModItems.COPPER_COIN.get())) {
            savedCopper += toInsert;
            stack.shrink(toInsert);
            success = true;
        } else if (stack.is(ModItems.SILVER_COIN.get())) {
            savedSilver += toInsert;
            stack.shrink(toInsert);
            success = true;
        } else if (stack.is(ModItems.GOLD_COIN.get())) {
            savedGold += toInsert;
            stack.shrink(toInsert);
            success = true;
        }

        if (success) {
            // Starts the interest clock on the first deposit if tick has not started it already.
            if (lastInterestGameTime == 0) {
                lastInterestGameTime = this.level != null ? this.level.getGameTime() : 0;
            }
            if (this.level != null) {
                // Adorable sounds + particles on feed
                level.playSound(null, worldPosition, SoundEvents.PIG_AMBIENT, SoundSource.BLOCKS, 0.8F, 1.2F);
                level.playSound(null, worldPosition, SoundEvents.COPPER_PLACE, SoundSource.BLOCKS, 1.0F, 1.4F);
                // Sounds are played with a null player so everyone nearby hears them; particles
                // are sent only from the server side.
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(
                        ParticleTypes.HAPPY_VILLAGER,
                        worldPosition.getX() + 0.5, worldPosition.getY() + 0.6, worldPosition.getZ() + 0.5,
                        5, 0.2, 0.2, 0.2, 0.05
                    );
                }
            }
            triggerFeedAnim = true;
            setChanged();
            notifyUpdate();
        }

        return success;
    }

    // ── Petting ───────────────────────────────────────────────────────

    public void pet(Player player) {
        // No ownership check here; callers decide who may pet.
        triggerPetAnim = true;
        if (this.level != null) {
            level.playSound(null, worldPosition, SoundEvents.PIG_AMBIENT, SoundSource.BLOCKS, 0.7F, 1.3F);
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                    ParticleTypes.HEART,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.7, worldPosition.getZ() + 0.5,
                    3, 0.2, 0.2, 0.2, 0.02
                );
            }
        }
        setChanged();
        notifyUpdate();
    }

    // ── Passive Interest Ticker ───────────────────────────────────────

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Interest is computed only on the server, and clients receive the result through
        // notifyUpdate.
        if (level.isClientSide) return;

        long currentGameTime = level.getGameTime();
        // The first server tick only records the time, so the first payment comes one full day
        // later.
        if (this.lastInterestGameTime == 0) {
            this.lastInterestGameTime = currentGameTime;
        } else if (currentGameTime - lastInterestGameTime >= 24000) { // 24,000 ticks = full Minecraft day!
            // Accumulated interest is left out of the base, so interest never earns interest.
            int copperBase = savedCopper + (savedSilver * 10) + (savedGold * 100);
            if (copperBase > 0) {
                // Adorable 2% daily "interest", scaled by the upgrade multiplier (4% for Golden Piggy Upgrade)
                float mult = 0.02F * upgrade.getInterestMultiplier();
                // Example: base 125 at multiplier 1.0 gives 125 × 0.02 = 2.5, which rounds to 3;
                // GOLDEN gives 125 × 0.04 = 5. A base of 10 gives 0.2, which rounds to 0, so max
                // lifts it to 1.
                int amount = Math.max(1, Math.round(copperBase * mult));
                this.interestAccumulated += amount;
            }
            // The clock resets to now, so each check that passes adds one payment however long the
            // gap was.
            this.lastInterestGameTime = currentGameTime;
            setChanged();
            notifyUpdate();
        }
    }

    // ── Breaking & Cashing Out ────────────────────────────────────────

    public void breakAndCashout(Level level, BlockPos pos) {
        // Drops are spawned only on the server so items are not duplicated on the client.
        if (level.isClientSide) return;

        // Drop point is the block's horizontal center, slightly above its base.
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.3;
        double cz = pos.getZ() + 0.5;

        // 1. Drop Coins via item stacks
        if (savedCopper > 0) {
            // Each coin type is split into stacks by dropInStacks, so counts above one stack size
            // still drop in full.
            dropInStacks(level, cx, cy, cz, ModItems.COPPER_COIN.get(), savedCopper);
        }
        if (savedSilver > 0) {
            dropInStacks(level, cx, cy, cz, ModItems.SILVER_COIN.get(), savedSilver);
        }
        if (savedGold > 0) {
            dropInStacks(level, cx, cy, cz, ModItems.GOLD_COIN.get(), savedGold);
        }

        // Cash out accumulated interest directly as copper/silver conversions
        if (interestAccumulated > 0) {
            // Interest is paid as silver plus leftover copper; 23 interest drops 2 silver and 3
            // copper.
            int silverVal = interestAccumulated / 10;
            int copperVal = interestAccumulated % 10;
            if (silverVal > 0) {
                dropInStacks(level, cx, cy, cz, ModItems.SILVER_COIN.get(), silverVal);
            }
            if (copperVal > 0) {
                dropInStacks(level, cx, cy, cz, ModItems.COPPER_COIN.get(), copperVal);
            }
        }

        // 2. Drop Upgrade item if active
        if (upgrade == PiggyUpgrade.GOLDEN) {
            // NONE matches neither branch and drops no upgrade item.
            Containers.dropItemStack(level, cx, cy, cz, new ItemStack(ModItems.GOLDEN_PIGGY_UPGRADE.get()));
        } else if (upgrade == PiggyUpgrade.OBSIDIAN) {
            Containers.dropItemStack(level, cx, cy, cz, new ItemStack(ModItems.OBSIDIAN_PIGGY_UPGRADE.get()));
        }

        // 3. Drop clay and bricks
        Containers.dropItemStack(level, cx, cy, cz, new ItemStack(Items.CLAY_BALL, 3));
        Containers.dropItemStack(level, cx, cy, cz, new ItemStack(Items.BRICK, 1));

        // 4. 25% chance to output a lucky ticket if it was Chonky!
        if (getStage() == PiggyStage.CHONKY && level.random.nextFloat() < 0.25f) {
            // getStage reads the full pool including interest, so interest can push a pig into
            // CHONKY for this roll.
            Containers.dropItemStack(level, cx, cy, cz, new ItemStack(ModItems.TICKET_LUCKY_3.get())); // Generic bonus drop
        }

        // Block break effects
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.2F, 0.9F);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 1.4F, 1.2F);
        level.playSound(null, pos, SoundEvents.PIG_DEATH, SoundSource.BLOCKS, 0.7F, 1.4F);

        // Particle bursts are sent through ServerLevel so nearby clients see them.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.TERRACOTTA.defaultBlockState()),
                cx, cy, cz, 30, 0.3, 0.3, 0.3, 0.1
            );
            serverLevel.sendParticles(
                ParticleTypes.WAX_OFF,
                cx, cy, cz, 20, 0.4, 0.4, 0.4, 0.05
            );
        }
    }

    private void dropInStacks(Level level, double cx, double cy, double cz, Item item, int amount) {
        int remaining = amount;
        // Example: 150 coins with a stack size of 64 drop as stacks of 64, 64 and 22; zero or less
        // drops nothing.
        int stackSize = item.getDefaultMaxStackSize();
        while (remaining > 0) {
            int count = Math.min(remaining, stackSize);
            Containers.dropItemStack(level, cx, cy, cz, new ItemStack(item, count));
            remaining -= count;
        }
    }

    private void notifyUpdate() {
        if (this.level != null && !this.level.isClientSide) {
            // The same state is passed as old and new because only block entity data changed; flag
            // 3 updates neighbors and sends the change to clients.
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    // ── NBT Persistence ──────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Key names must match those read in loadAdditional.
        tag.putInt("SavedCopper", savedCopper);
        tag.putInt("SavedSilver", savedSilver);
        tag.putInt("SavedGold", savedGold);
        tag.putInt("InterestAccumulated", interestAccumulated);
        tag.putLong("LastInterestGameTime", lastInterestGameTime);
        tag.putString("Upgrade", upgrade.getSerializedName());
        // The key is left out when the pig is unclaimed, so loadAdditional finds no UUID and
        // restores null.
        if (ownerUUID != null) {
            tag.putUUID("OwnerUUID", ownerUUID);
        }
        tag.putString("OwnerName", ownerName);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read back as 0 or "", so a fresh tag yields an empty, unclaimed pig with
        // the clock unset.
        savedCopper = tag.getInt("SavedCopper");
        savedSilver = tag.getInt("SavedSilver");
        savedGold = tag.getInt("SavedGold");
        interestAccumulated = tag.getInt("InterestAccumulated");
        lastInterestGameTime = tag.getLong("LastInterestGameTime");
        
        String upgStr = tag.getString("Upgrade");
        // Defaults to NONE so an empty or unknown name leaves no upgrade; names match
        // case-insensitively.
        this.upgrade = PiggyUpgrade.NONE;
        for (PiggyUpgrade u : PiggyUpgrade.values()) {
            if (u.getSerializedName().equalsIgnoreCase(upgStr)) {
                this.upgrade = u;
                break;
            }
        }

        if (tag.hasUUID("OwnerUUID")) {
            this.ownerUUID = tag.getUUID("OwnerUUID");
        } else {
            this.ownerUUID = null;
        }
        this.ownerName = tag.getString("OwnerName");
    }

    // ── Networking ───────────────────────────────────────────────────

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reuses saveAdditional so clients get every saved field, owner included.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so the client receives the same tag
        // that saveAdditional wrote.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = packet.getTag();
        if (tag != null) {
            // A packet without a tag leaves the client copy unchanged.
            loadAdditional(tag, lookupProvider);
        }
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        // Chunk-load sync takes the same load path as the update packet.
        loadAdditional(tag, lookupProvider);
    }

    // ── GeckoLib Animations ──────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle loops continuously with a 5-tick blend; action_controller plays one-shots over it.
        controllers.add(new AnimationController<>(this, "idle_controller", 5, state -> {
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

        controllers.add(new AnimationController<>(this, "action_controller", 2, state -> {
            // Feed is checked first; if both flags are set, pet plays on a later evaluation after
            // feed is cleared.
            if (triggerFeedAnim) {
                triggerFeedAnim = false;
                return state.setAndContinue(RawAnimation.begin().thenPlay("feed_coin"));
            }
            if (triggerPetAnim) {
                triggerPetAnim = false;
                return state.setAndContinue(RawAnimation.begin().thenPlay("pet"));
            }
            // With no pending trigger, a started feed or pet animation plays to its end; then this
            // controller stops and idle shows alone.
            return state.getController().hasAnimationFinished() ? PlayState.STOP : PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the single cache created at construction.
        return cache;
    }
}
