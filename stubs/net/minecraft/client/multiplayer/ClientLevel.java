// Stand-in for Minecraft's ClientLevel (not the real class): the client's copy of the server level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override
    public List<LocalPlayer> players() {
        List<LocalPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof LocalPlayer p) out.add(p);
        return out;
    }

    /** Host: copies the server's block at pos; a new client block entity gets the server one's update tag. */
    public void mirror(ServerLevel server, BlockPos pos) {
        BlockState state = server.getBlockState(pos);
        BlockEntity before = getBlockEntity(pos);
        setBlock(pos, state, 3);
        BlockEntity clientBe = getBlockEntity(pos);
        BlockEntity serverBe = server.getBlockEntity(pos);
        if (clientBe == null && serverBe != null && state.getBlock() instanceof EntityBlock eb) {
            clientBe = eb.newBlockEntity(pos, state);
            if (clientBe != null) setBlockEntity(clientBe);
        }
        if (clientBe != null && clientBe != before && serverBe != null)
            clientBe.handleUpdateTag(serverBe.getUpdateTag(server.registryAccess()).copy(), registryAccess());
    }
}
