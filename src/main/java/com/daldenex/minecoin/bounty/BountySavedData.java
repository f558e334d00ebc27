/*
 * Holds the server's bounty board as one SavedData: bounties keyed by target UUID, missions keyed
 * by id in creation order, and per-player progress keyed by player UUID, then mission id. Callers
 * fetch it with get and change it through the synchronized methods, which call setDirty so the
 * game writes it back through save; load rebuilds the three maps from the same tag layout. Credits
 * move through EconomyHelper, and syncToPlayer packs a snapshot for the client screen. Mission
 * periods reset lazily: a claimed DAILY or WEEKLY entry restarts only when getPlayerProgressMap
 * reads it.
 */
package com.daldenex.minecoin.bounty;

import com.daldenex.minecoin.bounty.network.PacketOpenBountyScreen;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.util.EconomyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Server-wide bounty board state: player bounties, server missions and each player's mission
 * progress. Mutating methods are synchronized, like the auction data.
 */
public class BountySavedData extends SavedData {

    public static final String DATA_NAME = "minecoin_bounties";
    /**
     * One day is 86,400,000 ms and WEEK_MILLIS is 604,800,000 ms. These are compared with
     * System.currentTimeMillis, so the periods are wall-clock time, not game days.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    /**
     * computeIfAbsent uses the no-argument constructor for a world with no stored data and load
     * when the stored data exists.
     */
    public static final Factory<BountySavedData> FACTORY = new Factory<>(
            BountySavedData::new,
            BountySavedData::load,
            null
    );

    /**
     * Keyed by the target UUID the board sent. The board derives it from the typed name
     * (UUID.nameUUIDFromBytes), so it is not the player's real UUID; kills are matched by name.
     */
    private final Map<UUID, PlayerBounty> bounties = new LinkedHashMap<>();
    /**
     * LinkedHashMap keeps missions in creation order, which is the order the board and the admin
     * panel receive them; putting an existing id again replaces that mission in place.
     */
    private final Map<String, ServerMission> missions = new LinkedHashMap<>();
    /**
     * Player UUID to mission id to progress. Entries appear on the first read or the first
     * matching event, and nothing here removes them.
     */
    private final Map<UUID, Map<String, PlayerMissionProgress>> progress = new HashMap<>();

    public static BountySavedData get(MinecraftServer server) {
        // Always stored on the overworld, so every dimension shares one instance.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Returns a copy, so the caller can iterate it after the lock is released.
     */
    public synchronized List<PlayerBounty> getAllPlayerBounties() {
        return new ArrayList<>(bounties.values());
    }

    /**
     * Inactive missions stay stored but are left out of the board, and they gain no progress and
     * pay no reward.
     */
    public synchronized List<ServerMission> getActiveServerMissions() {
        List<ServerMission> active = new ArrayList<>();
        for (ServerMission m : missions.values()) {
            if (m.active()) active.add(m);
        }
        return active;
    }

    /**
     * The live progress map of one player, keyed by mission id (created empty when missing).
     * DAILY and WEEKLY entries whose claim is a day or a week old start over here; ONCE never does.
     */
    public synchronized Map<String, PlayerMissionProgress> getPlayerProgressMap(UUID playerUUID) {
        // Even a plain read creates an empty map for a new player, and save then writes it as an
        // empty list.
        Map<String, PlayerMissionProgress> map = progress.computeIfAbsent(playerUUID, k -> new HashMap<>());
        long now = System.currentTimeMillis();
        for (PlayerMissionProgress p : map.values()) {
            ServerMission m = missions.get(p.getMissionId());
            // Skipped entries: progress for a deleted mission, unclaimed progress, and ONCE
            // missions, which stay claimed once paid.
            if (m == null || !p.isClaimed() || m.frequency() == ServerMission.MissionFrequency.ONCE) continue;
            long period = m.frequency() == ServerMission.MissionFrequency.DAILY ? DAY_MILLIS : WEEK_MILLIS;
            // Example: a DAILY claim at time T resets on any read at T + 86,400,000 ms or later,
            // and stays claimed at T + 86,399,999. Counts added while the entry was claimed are
            // wiped with it.
            if (now - p.getLastClaimTime() >= period) {
                p.setCurrentCount(0);
                p.setClaimed(false);
                setDirty();
            }
        }
        // Returns the live map, not a copy: addMissionProgress and claimMissionReward change its
        // entries in place.
        return map;
    }

    /**
     * The reward is taken from the issuer before the bounty is stored, so a refused payment
     * leaves no bounty behind.
     */
    public synchronized boolean addPlayerBounty(ServerPlayer issuer, UUID target, String targetName,
                                                int copper, int silver, int gold) {
        // One silver is worth 10 and one gold 100; for example 5 copper, 2 silver and 1 gold give
        // 5 + 20 + 100 = 125 credits.
        int total = copper + silver * 10 + gold * 100;
        if (total <= 0) {
            issuer.sendSystemMessage(Component.literal("§cLa recompensa debe ser mayor a 0."));
            return false;
        }
        // Only one bounty per target key. A second posting is refused before any credits are
        // taken.
        if (bounties.containsKey(target)) {
            issuer.sendSystemMessage(Component.literal("§c" + targetName + " ya tiene una recompensa activa."));
            return false;
        }
        if (!EconomyHelper.deductCredits(issuer, total)) {
            issuer.sendSystemMessage(Component.literal("§cSaldo insuficiente. Necesitas §e" + total + " créditos§c."));
            return false;
        }

        // Stores the issuer's current name and the posting time along with the coin counts.
        bounties.put(target, new PlayerBounty(target, targetName, issuer.getUUID(), issuer.getName().getString(),
                copper, silver, gold, System.currentTimeMillis()));
        setDirty();
        issuer.sendSystemMessage(Component.literal("§a✔ Recompensa de §e" + total + " créditos§a publicada sobre §c" + targetName + "§a."));
        return true;
    }

    /**
     * Only the issuer or a level-2 operator may withdraw. The reward goes back to the issuer, so it
     * can't be withdrawn while the issuer is offline.
     */
    public synchronized boolean cancelPlayerBounty(ServerPlayer player, UUID target) {
        PlayerBounty bounty = bounties.get(target);
        if (bounty == null) {
            player.sendSystemMessage(Component.literal("§cEsa recompensa ya no existe."));
            return false;
        }
        // The withdrawal is refused only when both checks fail: the issuer may always withdraw,
        // and so may any level-2 operator.
        if (!bounty.issuerUUID().equals(player.getUUID()) && !player.hasPermissions(2)) {
            player.sendSystemMessage(Component.literal("§cNo tienes permiso para retirar esta recompensa."));
            return false;
        }

        ServerPlayer issuer = player.server.getPlayerList().getPlayer(bounty.issuerUUID());
        if (issuer == null) {
            player.sendSystemMessage(Component.literal("§cQuien publicó esta recompensa no está conectado; no se puede retirar ahora."));
            return false;
        }
        // The bounty leaves the map before the credits go back. The refund is whatever
        // getTotalValueInCoins returns for the stored record.
        bounties.remove(target);
        setDirty();
        EconomyHelper.depositCredits(issuer, bounty.getTotalValueInCoins());
        player.sendSystemMessage(Component.literal("§e✔ Recompensa sobre §c" + bounty.targetName() + "§e retirada."));
        return true;
    }

    /**
     * Removes the bounty whose target name is the killed player's name and pays it to the killer.
     */
    public synchronized void collectBounty(ServerPlayer killer, ServerPlayer victim) {
        String name = victim.getGameProfile().getName();
        PlayerBounty bounty = null;
        // Scans in posting order, and the first bounty whose name matches exactly (case-sensitive)
        // is the one paid.
        for (PlayerBounty b : bounties.values()) {
            if (b.targetName().equals(name)) { bounty = b; break; }
        }
        // Killing a player with no matching bounty changes nothing here; mission counting happens
        // in the caller either way.
        if (bounty == null) return;

        bounties.remove(bounty.targetUUID());
        setDirty();
        // The whole reward goes to the killer, then the payout is announced to every online
        // player.
        EconomyHelper.depositCredits(killer, bounty.getTotalValueInCoins());
        killer.server.getPlayerList().broadcastSystemMessage(Component.literal("§6☠ ¡§e" + killer.getName().getString()
                + "§6 ha cobrado la recompensa por §c" + name + "§6: §e" + bounty.getTotalValueInCoins() + " créditos§6!"), false);
    }

    /**
     * Counts one for every active mission of this type whose target is the given entity or block id.
     */
    public synchronized void addMissionProgress(ServerPlayer player, ServerMission.MissionType type, ResourceLocation key) {
        // Fetching the map first applies any pending daily or weekly reset before the new count is
        // added.
        Map<String, PlayerMissionProgress> map = getPlayerProgressMap(player.getUUID());
        for (ServerMission m : missions.values()) {
            // One event can advance several missions if more than one matches both the type and
            // the id.
            if (m.active() && m.type() == type && m.targetKey().equals(key)) {
                // The first match creates an entry with count 0, unclaimed, claim time 0, then
                // adds one. Counting goes on past targetCount and while the entry is claimed.
                map.computeIfAbsent(m.id(), id -> new PlayerMissionProgress(id, 0, false, 0L)).incrementCount(1);
                setDirty();
            }
        }
    }

    /**
     * Pays the credits and an optional item once the player's count reaches the mission's
     * targetCount. Each refusal tells the player why.
     */
    public synchronized boolean claimMissionReward(ServerPlayer player, String missionId) {
        ServerMission mission = missions.get(missionId);
        if (mission == null || !mission.active()) {
            player.sendSystemMessage(Component.literal("§cEsta misión ya no está disponible."));
            return false;
        }
        PlayerMissionProgress p = getPlayerProgressMap(player.getUUID()).get(missionId);
        // The claimed check comes before the completion check, so a paid entry is refused as
        // already claimed.
        if (p != null && p.isClaimed()) {
            player.sendSystemMessage(Component.literal("§cYa has cobrado esta misión."));
            return false;
        }
        // Example: with targetCount 10, a count of 9 is refused and a count of 10 or more can be
        // claimed.
        if (p == null || p.getCurrentCount() < mission.targetCount()) {
            player.sendSystemMessage(Component.literal("§cAún no has completado esta misión."));
            return false;
        }

        // Marking the entry claimed and stamping the time starts the daily or weekly period that
        // getPlayerProgressMap measures.
        p.setClaimed(true);
        p.setLastClaimTime(System.currentTimeMillis());
        setDirty();
        EconomyHelper.depositCredits(player, mission.getTotalRewardInCoins());
        if (!mission.rewardItem().isEmpty()) {
            // Gives a copy, so the mission's stored reward stack is never handed over itself.
            ItemHandlerHelper.giveItemToPlayer(player, mission.rewardItem().copy());
        }
        player.sendSystemMessage(Component.literal("§a★ ¡Misión §e" + mission.title() + "§a completada! Has recibido §e"
                + mission.getTotalRewardInCoins() + " créditos§a."));
        return true;
    }

    public synchronized void adminCreateMission(ServerPlayer admin, ServerMission mission) {
        // An existing id is overwritten, and players' progress under that id carries over to the
        // new mission.
        missions.put(mission.id(), mission);
        setDirty();
        admin.sendSystemMessage(Component.literal("§a✔ Misión §e" + mission.title() + "§a publicada."));
    }

    public synchronized void adminDeleteMission(ServerPlayer admin, String id) {
        // Progress entries under a deleted id stay in each player's map and are still saved and
        // sent with the board.
        ServerMission removed = missions.remove(id);
        if (removed == null) {
            admin.sendSystemMessage(Component.literal("§cLa misión no existe."));
            return;
        }
        setDirty();
        admin.sendSystemMessage(Component.literal("§e✔ Misión §f" + removed.title() + "§e eliminada."));
    }

    /**
     * Sends the board to the player: all bounties, the active missions and that player's progress.
     */
    public void syncToPlayer(ServerPlayer player) {
        // This method is not synchronized, so the three lists come from three separate locked
        // calls. The bounty and mission lists are fresh copies, while the progress entries are the
        // live objects.
        ModNetwork.sendToPlayer(player, new PacketOpenBountyScreen(getAllPlayerBounties(), getActiveServerMissions(),
                new ArrayList<>(getPlayerProgressMap(player.getUUID()).values())));
    }

    /**
     * Rebuilds the maps from the layout save writes. A missing key reads as an empty list or
     * compound, so an empty tag gives empty data.
     */
    public static BountySavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        BountySavedData data = new BountySavedData();
        ListTag bountyList = tag.getList("Bounties", 10); // 10 = Compound tag type
        for (int i = 0; i < bountyList.size(); i++) {
            PlayerBounty b = PlayerBounty.load(bountyList.getCompound(i), registries);
            // Keys come from each record, so if two records share a target or an id, only the last
            // one is kept.
            data.bounties.put(b.targetUUID(), b);
        }
        ListTag missionList = tag.getList("Missions", 10);
        for (int i = 0; i < missionList.size(); i++) {
            ServerMission m = ServerMission.load(missionList.getCompound(i), registries);
            data.missions.put(m.id(), m);
        }
        // One list of progress entries per player, under the player's UUID string.
        CompoundTag progressTag = tag.getCompound("Progress");
        for (String key : progressTag.getAllKeys()) {
            Map<String, PlayerMissionProgress> map = new HashMap<>();
            ListTag list = progressTag.getList(key, 10);
            for (int i = 0; i < list.size(); i++) {
                PlayerMissionProgress p = PlayerMissionProgress.load(list.getCompound(i));
                map.put(p.getMissionId(), p);
            }
            // UUID.fromString throws on a key that is not a UUID string.
            data.progress.put(UUID.fromString(key), map);
        }
        return data;
    }

    /**
     * Holds the same lock as the methods that change the maps while the tag is written.
     */
    @Override
    public synchronized CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag bountyList = new ListTag();
        for (PlayerBounty b : bounties.values()) bountyList.add(b.save(registries));
        tag.put("Bounties", bountyList);

        ListTag missionList = new ListTag();
        for (ServerMission m : missions.values()) missionList.add(m.save(registries));
        tag.put("Missions", missionList);

        CompoundTag progressTag = new CompoundTag();
        for (Map.Entry<UUID, Map<String, PlayerMissionProgress>> entry : progress.entrySet()) {
            ListTag list = new ListTag();
            for (PlayerMissionProgress p : entry.getValue().values()) list.add(p.save());
            // Each player's UUID string becomes a key, in the form load parses back.
            progressTag.put(entry.getKey().toString(), list);
        }
        tag.put("Progress", progressTag);
        return tag;
    }
}
