// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (not the real class): a block entity's update tag in flight.
package net.minecraft.network.protocol.game;

import java.util.function.BiFunction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be, BiFunction<BlockEntity, HolderLookup.Provider, CompoundTag> getter) {
        HolderLookup.Provider registries = be.getLevel().registryAccess();
        // Copied, as if it had crossed the wire.
        return new ClientboundBlockEntityDataPacket(getter.apply(be, registries).copy());
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return create(be, BlockEntity::getUpdateTag); }

    public CompoundTag getTag() { return tag; }
}
