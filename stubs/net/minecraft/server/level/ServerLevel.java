// Stand-in for Minecraft's ServerLevel (not the real class): the overworld; changes are mirrored to the client level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    @Nullable private ClientLevel clientLevel;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** Particles draw nothing; the count is what the game reports back. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                        double dx, double dy, double dz, double speed) {
        // Every non-removed player in the level is counted, whatever the distance, whereas the
        // game counts only players near enough to receive the particle packet.
        return players().size();
    }

    /** Host: the client level that mirrors this one. */
    public void setClientLevel(@Nullable ClientLevel clientLevel) { this.clientLevel = clientLevel; }

    @Override
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        if (clientLevel != null) clientLevel.mirror(this, pos);
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
    }

    /** Sends the block entity's update packet (if it has one) to the client's block entity at pos. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientLevel == null) return;
        BlockEntity serverBe = getBlockEntity(pos);
        BlockEntity clientBe = clientLevel.getBlockEntity(pos);
        if (serverBe == null || clientBe == null) return;
        Packet<?> packet = serverBe.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data)
            clientBe.onDataPacket(Connection.LOCAL, data, clientLevel.registryAccess());
    }
}
