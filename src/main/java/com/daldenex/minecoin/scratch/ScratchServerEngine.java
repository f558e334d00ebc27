/*
 * Runs scratch-card rounds on the server. startSession draws a random card for a ScratchType,
 * keeps it in a per-player map under a fresh session id and sends it to that player's client.
 * claimReward later removes that entry, gives the stored item rewards and plays a sound and chat
 * message chosen by the credit total. The whole outcome is fixed when the session starts, so the
 * client only displays a result it cannot change. Sessions are keyed by player UUID, so a player
 * holds at most one at a time, and each stored session can be claimed once.
 */
package com.daldenex.minecoin.scratch;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketOpenScratchGui;
import com.daldenex.minecoin.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class ScratchServerEngine {
    /**
     * Shared in-memory counter that starts at 1 each time the class loads. getAndIncrement gives
     * every started session a distinct id, even when two players start at the same moment.
     */
    private static final AtomicLong SESSION_ID_GEN = new AtomicLong(1L);
    
    /**
     * Pairs the generated card with the slot index passed to startSession. sessionId and type
     * repeat the values already inside data.
     */
    public record ActiveSession(long sessionId, ScratchType type, int slotIndex, ScratchCardData data) {}
    
    // Almacena la sesión activa de cada jugador
    private static final Map<UUID, ActiveSession> ACTIVE_SESSIONS = new ConcurrentHashMap<>();

    /**
     * Generates the card before storing it, then sends it. put replaces any session the player
     * already had, so an unclaimed earlier card is discarded and its rewards can no longer be
     * claimed.
     */
    public static void startSession(ServerPlayer player, ScratchType type, int slotIndex) {
        long sessionId = SESSION_ID_GEN.getAndIncrement();
        ScratchCardData data = generateCard(sessionId, type);
        
        ACTIVE_SESSIONS.put(player.getUUID(), new ActiveSession(sessionId, type, slotIndex, data));
        
        // Enviar al cliente la información de la partida para abrir la GUI visual
        ModNetwork.sendToPlayer(player, new PacketOpenScratchGui(slotIndex, data));
    }

    /**
     * remove fetches and deletes the entry in one atomic step on the ConcurrentHashMap. A repeated
     * or concurrent claim for the same player therefore sees null and returns before any item is
     * given.
     */
    public static void claimReward(ServerPlayer player, int slotIndex) {
        ActiveSession session = ACTIVE_SESSIONS.remove(player.getUUID());
        if (session == null) {
            return; // Sesión ya reclamada o inválida
        }
        
        // In this method credits only choose the sound and message; the item stacks are what the
        // player actually receives.
        List<ItemStack> rewards = session.data().getRewards();
        int totalCredits = session.data().getTotalCreditsWon();
        
        // 1. Entregar recompensas directamente al inventario o soltarlas a los pies
        for (ItemStack reward : rewards) {
            // copy() hands the player new stacks, leaving the ones stored in the session data
            // unchanged even if giveItemToPlayer shrinks what it receives.
            ItemHandlerHelper.giveItemToPlayer(player, reward.copy());
        }
        
        // 2. Reproducir sonido y enviar mensaje según el resultado
        if (totalCredits <= 0 && rewards.isEmpty()) {
            // A null player argument excludes no one from the broadcast, so the player and anyone
            // nearby hear the sound at the player's position.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.8f, 1.0f);
            player.sendSystemMessage(Component.literal("§7Esta vez no hubo suerte. ¡Prueba de nuevo!"));
        } else if (totalCredits >= 100) {
            // ¡Premio hiper grande!
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0f, 1.0f);
            // The jackpot threshold of 100 equals one gold coin in generateCard's valuation, so
            // any gold reward reaches it. So does a silver total such as 8 silver (80) plus a
            // 3-silver bonus (30), giving 110.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);
            player.sendSystemMessage(Component.literal("§6§l★ ¡¡JACKPOT!! §aHas ganado §e" + totalCredits + " créditos§a en el rasca " + session.type().getDisplayName() + "!"));
        } else {
            // Premio normal de monedas
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.2f);
            player.sendSystemMessage(Component.literal("§a✔ ¡Felicidades! Has ganado §e" + totalCredits + " créditos§a en tu rasca."));
        }
    }

    /**
     * Builds the whole card from one fresh Random: a main roll picks the prize tier, then separate
     * rolls pick the bonus. Credits are summed at 1 per copper, 10 per silver and 100 per gold
     * coin, and tickets add none. Each switch arm fills exactly the cell counts that the
     * ScratchType constants declare.
     */
    private static ScratchCardData generateCard(long sessionId, ScratchType type) {
        Random rand = new Random();
        List<ScratchCardData.ScratchCell> mainCells = new ArrayList<>();
        List<ScratchCardData.ScratchCell> bonusCells = new ArrayList<>();
        List<ItemStack> rewards = new ArrayList<>();
        int totalCredits = 0;
        
        switch (type) {
            case LUCKY_3 -> {
                // 3 casillas
                double roll = rand.nextDouble();
                
                // Thresholds are cumulative on one roll: [0, 0.03) gold, [0.03, 0.20) silver,
                // [0.20, 0.70) copper, and [0.70, 1) no main prize. For example, a roll of 0.45 is
                // not below 0.03 or 0.20 but is below 0.70, so it gives copper.
                boolean isGrandWin = roll < 0.03; // 3% Grand Win (Todos oro)
                boolean isSilverWin = !isGrandWin && roll < 0.20; // 17% Silver Win (Todos plata)
                boolean isCopperWin = !isGrandWin && !isSilverWin && roll < 0.70; // 50% Copper Win (Todos cobre)
                // Drawn from its own nextDouble, so the ticket can come with any main outcome,
                // including a loss.
                boolean isTicketBonus = rand.nextDouble() < 0.15; // 15% de que la premiación sea un Boleto 3x
                
                // Cartilla: siempre tiene exactamente 3 símbolos
                if (isGrandWin) {
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), 1));
                    totalCredits += 100;
                    for (int i = 0; i < 3; i++) mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.COIN_GOLD, "+1 Oro", true));
                } else if (isSilverWin) {
                    int count = 1 + rand.nextInt(2); // 1 o 2
                    rewards.add(new ItemStack(ModItems.SILVER_COIN.get(), count));
                    // Silver is worth 10 credits per coin, so 2 coins add 20.
                    totalCredits += count * 10;
                    for (int i = 0; i < 3; i++) mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.COIN_SILVER, "+" + count + " Plata", true));
                } else if (isCopperWin) {
                    int count = 2 + rand.nextInt(9); // 2 a 10
                    rewards.add(new ItemStack(ModItems.COPPER_COIN.get(), count));
                    totalCredits += count;
                    for (int i = 0; i < 3; i++) mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.CLOVER, "+" + count + " Cobre", true));
                } else {
                    // Perdedor normal (o bonus-solo). 
                    mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.CLOVER, "+5 Cobre", false));
                    // On a loss the three cells show three different symbols, all marked
                    // non-winning. Their prize labels are only displayed, and nothing is added to
                    // rewards.
                    mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.POTION, "+1 Plata", false));
                    mainCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.TNT, "+1 Oro", false));
                }
                
                // Bonus
                if (isTicketBonus) {
                    rewards.add(new ItemStack(ModItems.TICKET_LUCKY_3.get(), 1));
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.STAR, "1 Boleto", true));
                } else {
                    // Only reached when no ticket was drawn, so the overall chance is 0.85 × 0.25
                    // ≈ 21%. nextInt(5) gives 0 to 4, so the bonus is 3 to 7 copper, and it counts
                    // toward credits.
                    if (rand.nextDouble() < 0.25) { // 25% de que el bonus sea cobre sorpresa
                        int bonusCopper = 3 + rand.nextInt(5);
                        rewards.add(new ItemStack(ModItems.COPPER_COIN.get(), bonusCopper));
                        totalCredits += bonusCopper;
                        bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.COIN_COPPER, "+" + bonusCopper, true));
                    } else {
                        bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.TNT, "Sin Bono", false));
                    }
                }
            }
            case GOLD_RUSH_6 -> {
                // 6 casillas
                double roll = rand.nextDouble();
                
                // Same cumulative scheme: [0, 0.04) crown, [0.04, 0.15) single gold, [0.15, 0.65)
                // silver, and the remaining 35% gives no main prize.
                boolean isGrandWin = roll < 0.04; // 4% Grand Win (Corona)
                boolean isGoldWin = !isGrandWin && roll < 0.15; // 11% Gold Win (Moneda de oro)
                boolean isSilverWin = !isGrandWin && !isGoldWin && roll < 0.65; // 50% Silver Win (Plata)
                
                // Cartilla: siempre tiene exactamente 6 símbolos
                ScratchSymbol winSym = ScratchSymbol.PICKAXE;
                // On a loss winSym stays PICKAXE and winLabel stays empty. winSym still matters
                // then, because the filler loop swaps any filler equal to it for TNT.
                String winLabel = "";
                if (isGrandWin) {
                    int goldCount = 2 + rand.nextInt(2); // 2 a 3
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), goldCount));
                    // For example, goldCount 3 gives 300 credits.
                    totalCredits += goldCount * 100;
                    winSym = ScratchSymbol.CROWN;
                    winLabel = "+" + goldCount + " Oro";
                } else if (isGoldWin) {
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), 1));
                    totalCredits += 100;
                    winSym = ScratchSymbol.COIN_GOLD;
                    winLabel = "+1 Oro";
                } else if (isSilverWin) {
                    int silverCount = 2 + rand.nextInt(9); // 2 a 10
                    rewards.add(new ItemStack(ModItems.SILVER_COIN.get(), silverCount));
                    totalCredits += silverCount * 10;
                    winSym = ScratchSymbol.PICKAXE;
                    winLabel = "+" + silverCount + " Plata";
                }
                
                boolean wonMain = isGrandWin || isGoldWin || isSilverWin;
                ScratchSymbol[] fillers = { ScratchSymbol.PICKAXE, ScratchSymbol.CHEST, ScratchSymbol.TNT, ScratchSymbol.COIN_COPPER, ScratchSymbol.COIN_SILVER, ScratchSymbol.NUGGET };
                
                int matchesPlaced = 0;
                for (int i = 0; i < 6; i++) {
                    // With a win, cells 0, 1 and 2 pass this test (all three are below
                    // matchesPlaced 3, and 0 and 2 also match by index). Cell 3 fails once three
                    // are placed, and cell 4 passes again by index. So four cells win (0, 1, 2,
                    // 4), and cells 3 and 5 are fillers.
                    if (wonMain && (i == 0 || i == 2 || i == 4 || matchesPlaced < 3)) {
                        mainCells.add(new ScratchCardData.ScratchCell(winSym, winLabel, true));
                        matchesPlaced++;
                    } else {
                        // Fillers cycle by index. On a loss, index 0 gives PICKAXE, which equals
                        // winSym and becomes TNT. Labels grow with position, so index 3 shows "+8"
                        // (4 × 2).
                        ScratchSymbol fillSym = fillers[i % fillers.length];
                        if (fillSym == winSym) fillSym = ScratchSymbol.TNT;
                        mainCells.add(new ScratchCardData.ScratchCell(fillSym, "+" + (i + 1) * 2, false));
                    }
                }
                
                // Bonus
                if (rand.nextDouble() < 0.30) { // 30% de ganar bonus
                    // The coin flip splits the 30% bonus into a LUCKY_3 ticket with no credits, or
                    // 2 to 5 silver (nextInt(4) gives 0 to 3), worth 20 to 50 credits.
                    if (rand.nextBoolean()) {
                        rewards.add(new ItemStack(ModItems.TICKET_LUCKY_3.get(), 1));
                        bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.CHEST, "1 Boleto", true));
                    } else {
                        int bSilver = 2 + rand.nextInt(4);
                        rewards.add(new ItemStack(ModItems.SILVER_COIN.get(), bSilver));
                        totalCredits += bSilver * 10;
                        bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.NUGGET, "+" + bSilver + " Plata", true));
                    }
                } else {
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.TNT, "Sin Bono", false));
                }
            }
            case DIAMOND_ROYAL_9 -> {
                // 9 casillas
                double roll = rand.nextDouble();
                
                // Cumulative again: [0, 0.02) crown with 5 to 10 gold, [0.02, 0.20) diamond with 2
                // or 3 gold, [0.20, 0.60) a single gold coin, and the remaining 40% gives no main
                // prize.
                boolean isJackpot = roll < 0.02; // 2% Jackpot (Corona)
                boolean isGoldWin = !isJackpot && roll < 0.20; // 18% Gold Win (Diamante, varias monedas de oro)
                boolean isSilverWin = !isJackpot && !isGoldWin && roll < 0.60; // 40% Silver Win (1 moneda de oro)
                
                // Cartilla: siempre tiene exactamente 9 símbolos
                ScratchSymbol winSym = ScratchSymbol.DIAMOND;
                String winLabel = "";
                if (isJackpot) {
                    int goldCount = 5 + rand.nextInt(6); // 5 a 10
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), goldCount));
                    // For example, goldCount 7 gives 700 credits.
                    totalCredits += goldCount * 100;
                    winSym = ScratchSymbol.CROWN;
                    winLabel = "+" + goldCount + " Oro";
                } else if (isGoldWin) {
                    int goldCount = 2 + rand.nextInt(2); // 2 a 3
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), goldCount));
                    totalCredits += goldCount * 100;
                    winSym = ScratchSymbol.DIAMOND;
                    winLabel = "+" + goldCount + " Oro";
                } else if (isSilverWin) {
                    rewards.add(new ItemStack(ModItems.GOLD_COIN.get(), 1));
                    totalCredits += 100;
                    winSym = ScratchSymbol.COIN_GOLD;
                    winLabel = "+1 Oro";
                }
                
                boolean wonMain = isJackpot || isGoldWin || isSilverWin;
                ScratchSymbol[] fillers = { ScratchSymbol.DIAMOND, ScratchSymbol.CROWN, ScratchSymbol.COIN_GOLD, ScratchSymbol.CHEST, ScratchSymbol.STAR, ScratchSymbol.TNT, ScratchSymbol.POTION, ScratchSymbol.CLOVER, ScratchSymbol.PICKAXE };
                
                // The winning cells are always the first three. On a win the other indices 3 to 8
                // take CHEST, STAR, TNT, POTION, CLOVER and PICKAXE, none of which equals a win
                // symbol. On a loss winSym stays DIAMOND, so index 0 is replaced by TNT.
                int[] winIndices = {0, 1, 2};
                for (int i = 0; i < 9; i++) {
                    if (wonMain && (i == winIndices[0] || i == winIndices[1] || i == winIndices[2])) {
                        mainCells.add(new ScratchCardData.ScratchCell(winSym, winLabel, true));
                    } else {
                        ScratchSymbol sym = fillers[i];
                        if (sym == winSym) sym = ScratchSymbol.TNT;
                        // Labels run from "+5" at index 0 to "+45" at index 8, since (8 + 1) × 5 =
                        // 45.
                        mainCells.add(new ScratchCardData.ScratchCell(sym, "+" + (i + 1) * 5, false));
                    }
                }
                
                // Bonus
                if (rand.nextDouble() < 0.35) { // 35% de ganar 2 boletos x3
                    // Two independent bonus rolls each add exactly one bonus cell, so this type
                    // always has two bonus cells. Both can win together, with a chance of about
                    // 0.35 × 0.25 ≈ 9%.
                    rewards.add(new ItemStack(ModItems.TICKET_LUCKY_3.get(), 2));
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.STAR, "2 Boletos", true));
                } else {
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.TNT, "Sin Bono", false));
                }
                if (rand.nextDouble() < 0.25) { // 25% extra ganar boleto 6x
                    rewards.add(new ItemStack(ModItems.TICKET_GOLD_RUSH_6.get(), 1));
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.CROWN, "1 Boleto", true));
                } else {
                    bonusCells.add(new ScratchCardData.ScratchCell(ScratchSymbol.TNT, "Sin Bono", false));
                }
            }
        }
        
        // rewards can hold several stacks of the same coin, such as main silver plus bonus silver,
        // and each stays its own entry that claimReward gives separately.
        return new ScratchCardData(sessionId, type, mainCells, bonusCells, rewards, totalCredits);
    }
}
