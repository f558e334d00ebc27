/*
 * Turns two game events into changes on the shared BountySavedData. A death whose source entity is
 * a server player pays out any bounty on a slain player and counts toward KILL_ENTITY missions for
 * the victim's entity type id. A block broken by a server player counts toward MINE_BLOCK missions
 * for that block's registry id.
 */
package com.daldenex.minecoin.bounty;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Game-bus handlers of the bounty board: bounty payouts on player kills and KILL_ENTITY /
 * MINE_BLOCK mission progress. Registered by MineCoin on NeoForge.EVENT_BUS.
 */
public class BountyEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths with no player as the source entity count for nothing at all.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        BountySavedData data = BountySavedData.get(killer.server);
        if (event.getEntity() instanceof ServerPlayer victim) {
            data.collectBounty(killer, victim);
        }
        data.addMissionProgress(killer, ServerMission.MissionType.KILL_ENTITY,
                BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType()));
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BountySavedData.get(player.server).addMissionProgress(player, ServerMission.MissionType.MINE_BLOCK,
                BuiltInRegistries.BLOCK.getKey(event.getState().getBlock()));
    }
}
