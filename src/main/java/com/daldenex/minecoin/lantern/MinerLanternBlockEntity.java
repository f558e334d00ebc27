/*
 * Keeps a miner's lantern burning for a stored number of ticks, counting down once per server tick
 * and keeping the block's LIT property in step with the fuel. Every 20 ticks of remaining fuel it
 * applies the tier's effects to players inside the tier radius, and a burning silver lantern also
 * scans for ores every 200 ticks. Gold lanterns join the shared static set while burning and leave
 * it on burnout or removal, so isGoldLanternActiveNear can answer without searching the world.
 * Only burn time is saved and sent to clients; the tier always comes from the block.
 */
package com.daldenex.minecoin.lantern;

import com.daldenex.minecoin.registry.ModBlockEntities;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class MinerLanternBlockEntity extends BlockEntity {

    /** Burning gold lanterns, weakly held so discarded block entities drop out. */
    public static final Set<MinerLanternBlockEntity> ACTIVE_GOLD_LANTERNS =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Read from the block at construction, falling back to COPPER if the block is not a
     * MinerLanternBlock; it is never written to NBT.
     */
    private final LanternTier tier;
    private int burnTimeTicks = 0;
    /**
     * Not saved, so after a reload the first scan comes up to 200 ticks later.
     */
    private int radarCooldown = 0; // silver ore radar throttle

    public MinerLanternBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.MINER_LANTERN.get(), pos, blockState);

        if (blockState.getBlock() instanceof MinerLanternBlock lanternBlock) {
            this.tier = lanternBlock.getTier();
        } else {
            this.tier = LanternTier.COPPER;
        }
    }

    /** Whether a lit gold lantern in the same level lies within the given radius of pos. */
    public static boolean isGoldLanternActiveNear(Level level, BlockPos pos, double radius) {
        // Squared distances avoid a square root: radius 10 gives 100, so a lantern offset by (6,
        // 8, 0) counts, since 36 + 64 = 100.
        double rSqr = radius * radius;
        // The set holds lanterns from every level, so the level check filters out the rest, and
        // the removed and lit checks skip entries not yet pruned.
        for (MinerLanternBlockEntity lantern : ACTIVE_GOLD_LANTERNS) {
            if (lantern.getLevel() == level && !lantern.isRemoved() && lantern.isLit()
                    && lantern.getBlockPos().distSqr(pos) <= rSqr) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRemoved() {
        if (tier == LanternTier.GOLD) ACTIVE_GOLD_LANTERNS.remove(this);
        super.setRemoved();
    }

    public LanternTier getTier() {
        return tier;
    }

    public int getBurnTimeTicks() {
        return burnTimeTicks;
    }

    public boolean isLit() {
        return burnTimeTicks > 0;
    }

    public int getRemainingMinutes() {
        return burnTimeTicks / 1200;
    }

    public int getRemainingSeconds() {
        // Example: 25,000 ticks gives 20 minutes, and 25,000 % 1200 = 1000 ticks, or 50 seconds.
        return burnTimeTicks % 1200 / 20;
    }

    public boolean addFuel(int ticks) {
        // Returns false only when already at or above the cap; a partial top-up is clamped
        // instead, so copper at 70,000 plus 6,000 becomes 72,000 and returns true.
        if (burnTimeTicks >= tier.getMaxBurnTime()) return false;

        burnTimeTicks = Math.min(tier.getMaxBurnTime(), burnTimeTicks + ticks);
        setChanged();

        // Flag 3 notifies neighbours and sends the change to clients; sendBlockUpdated pushes the
        // new burn time through the update packet.
        if (level != null && !level.isClientSide) {
            if (!getBlockState().getValue(MinerLanternBlock.LIT)) {
                level.setBlock(worldPosition, getBlockState().setValue(MinerLanternBlock.LIT, true), 3);
            }
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }

        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MinerLanternBlockEntity be) {
        if (be.burnTimeTicks > 0) {
            be.burnTimeTicks--;

            // Added again on every burning tick, so a gold lantern loaded from a save with fuel
            // rejoins the set; repeated adds leave one entry.
            if (be.tier == LanternTier.GOLD) ACTIVE_GOLD_LANTERNS.add(be);

            if (!state.getValue(MinerLanternBlock.LIT)) {
                level.setBlock(pos, state.setValue(MinerLanternBlock.LIT, true), 3);
            }

            // Beacon effects every second
            if (be.burnTimeTicks % 20 == 0) {
                // Timing follows the remaining fuel, not world time; the 240 to 260 tick effects
                // are refreshed long before they run out.
                int r = be.tier.getRadius();
                // The inflated box is a cube, so the distance check below trims it to a sphere
                // around the block centre.
                AABB box = new AABB(pos).inflate(r);
                List<ServerPlayer> players = level.getEntitiesOfClass(ServerPlayer.class, box);
                double rSqr = r * r;

                for (ServerPlayer player : players) {
                    if (player.distanceToSqr(pos.getCenter()) <= rSqr) {
                        be.tier.applyBeaconEffects(player);
                    }
                }
            }

            // Silver-only: Silver Ore Radar (short pings of nearby valuables)
            if (be.tier == LanternTier.SILVER) {
                // Counts only while a silver lantern burns, giving one scan every 200 ticks, which
                // is 10 seconds.
                be.radarCooldown++;
                if (be.radarCooldown >= 200) {
                    be.radarCooldown = 0;
                    scanAndPingOres(level, pos);
                }
            }

            // Reached on the tick that used the last fuel, so the sound and unlit state happen
            // once.
            if (be.burnTimeTicks <= 0) {
                be.burnTimeTicks = 0;
                if (be.tier == LanternTier.GOLD) ACTIVE_GOLD_LANTERNS.remove(be);
                level.setBlock(pos, state.setValue(MinerLanternBlock.LIT, false), 3);
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH,
                        SoundSource.BLOCKS, 0.8f, 1.4f);
                be.setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
        } else {
            // Handles a lantern with no fuel whose block still says LIT, such as one loaded with
            // zero burn time.
            if (be.tier == LanternTier.GOLD) ACTIVE_GOLD_LANTERNS.remove(be);
            if (state.getValue(MinerLanternBlock.LIT)) {
                level.setBlock(pos, state.setValue(MinerLanternBlock.LIT, false), 3);
            }
        }
    }

    private static void scanAndPingOres(Level level, BlockPos center) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Steps by 2 on each axis, so 15 offsets per axis and at most 3375 reads, stopping once 8
        // ores are found.
        int radius = 14;
        int oresFound = 0;

        for (int dx = -radius; dx <= radius && oresFound < 8; dx += 2) {
            for (int dy = -radius; dy <= radius && oresFound < 8; dy += 2) {
                for (int dz = -radius; dz <= radius && oresFound < 8; dz += 2) {
                    BlockPos target = center.offset(dx, dy, dz);
                    BlockState targetState = level.getBlockState(target);

                    if (targetState.is(net.minecraft.tags.BlockTags.GOLD_ORES) ||
                        targetState.is(net.minecraft.tags.BlockTags.DIAMOND_ORES) ||
                        targetState.is(net.minecraft.tags.BlockTags.IRON_ORES) ||
                            targetState.is(net.minecraft.tags.BlockTags.COPPER_ORES) ||
                            targetState.is(net.minecraft.tags.BlockTags.REDSTONE_ORES) ||
                            targetState.is(net.minecraft.tags.BlockTags.LAPIS_ORES)) {

                        // One glow burst at the centre of each matching ore block.
                        serverLevel.sendParticles(
                                ParticleTypes.GLOW,
                                target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5,
                                6, 0.25, 0.25, 0.25, 0.02
                        );
                        oresFound++;
                    }
                }
            }
        }

        // The chime and pop at the lantern play only when at least one ore was pinged.
        if (oresFound > 0) {
            level.playSound(null, center, net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.BLOCKS, 0.9f, 1.6f);
            serverLevel.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                    center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5,
                    12, 0.4, 0.4, 0.4, 0.05);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("BurnTime", burnTimeTicks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, leaving the lantern unlit.
        burnTimeTicks = tag.getInt("BurnTime");
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reuses the save format, so clients receive the burn time when the chunk is sent.
        saveAdditional(tag, registries);
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void onDataPacket(
            Connection connection,
            ClientboundBlockEntityDataPacket pkt,
            HolderLookup.Provider lookupProvider
    ) {
        CompoundTag tag = pkt.getTag();
        // A packet without a tag leaves the client's burn time unchanged.
        if (tag != null) {
            loadAdditional(tag, lookupProvider);
        }
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        loadAdditional(tag, lookupProvider);
    }
}
