/*
 * Keeps the server-wide auction state: the listings and the credits owed to sellers who were
 * offline when an item sold. It is stored in the overworld's data storage under DATA_NAME. Create,
 * purchase, cancel and collect are synchronized on this instance. Each of them updates the
 * concurrent maps, calls setDirty so the next world save runs save(), and on success refreshes the
 * acting player's view through syncToPlayer. Credits move through EconomyHelper: they are taken
 * from the buyer, then paid straight to an online seller or queued in unclaimedEarnings until
 * collectEarnings. Expired listings are never removed automatically: they are hidden from other
 * players but still sent to their seller.
 */
package com.daldenex.minecoin.auction;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketOpenAuctionGui;
import com.daldenex.minecoin.util.EconomyHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class AuctionSavedData extends SavedData {

    public static final String DATA_NAME = "minecoin_auctions";
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    public static final long DEFAULT_DURATION_MILLIS = 2 * 24 * 60 * 60 * 1000L; // 48 hours

    /**
     * New worlds use the no-arg constructor, and existing saves go through load; no data-fix type
     * is passed.
     */
    public static final Factory<AuctionSavedData> FACTORY = new Factory<>(
            AuctionSavedData::new,
            AuctionSavedData::load,
            null
    );

    /**
     * Keyed by listing id. Holds both active and expired listings until a purchase or cancel
     * removes them.
     */
    private final Map<UUID, AuctionListing> listings = new ConcurrentHashMap<>();
    /**
     * Credits owed per seller UUID, summed across sales made while the seller was offline.
     */
    private final Map<UUID, Integer> unclaimedEarnings = new ConcurrentHashMap<>();

    /**
     * Always resolves through the overworld, so every caller gets the same instance whatever
     * dimension the player is in.
     */
    public static AuctionSavedData get(MinecraftServer server) {
        ServerLevel level = server.overworld();
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Returns a fresh list. Expired listings stay in the map until their seller cancels them, and
     * are only filtered out here.
     */
    public List<AuctionListing> getActiveListings() {
        List<AuctionListing> active = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (AuctionListing listing : listings.values()) {
            if (now < listing.getCreationTimeMillis() + listing.getDurationMillis()) {
                active.add(listing);
            }
        }
        return active;
    }

    public int getUnclaimedEarnings(UUID playerUUID) {
        return unclaimedEarnings.getOrDefault(playerUUID, 0);
    }

    /**
     * A slotIndex inside the main inventory selects that slot; any other value, for example -1,
     * falls back to the main-hand stack. The price is checked before anything is taken from the
     * player.
     */
    public synchronized boolean createListing(ServerPlayer seller, int slotIndex, int price) {
        if (price <= 0) {
            seller.sendSystemMessage(Component.literal("§cEl precio debe ser mayor a 0 créditos."));
            return false;
        }

        ItemStack held;
        if (slotIndex >= 0 && slotIndex < seller.getInventory().items.size()) {
            held = seller.getInventory().items.get(slotIndex);
        } else {
            held = seller.getMainHandItem();
        }

        if (held.isEmpty()) {
            seller.sendSystemMessage(Component.literal("§cNo tienes ningún ítem seleccionado para subastar."));
            return false;
        }

        // Extrae el ítem del inventario del vendedor
        ItemStack itemToSell = held.copy();
        // Copying first and then zeroing the live stack in place empties the player's slot, while
        // the copy becomes the listed item.
        held.setCount(0);

        return createListingDirect(seller, itemToSell, price);
    }

    public synchronized boolean createListingDirect(ServerPlayer seller, ItemStack itemToSell, int price) {
        if (price <= 0 || itemToSell.isEmpty()) {
            seller.sendSystemMessage(Component.literal("§cEl precio debe ser mayor a 0 y el ítem no puede estar vacío."));
            return false;
        }

        // Máximo de 10 subastas activas por jugador
        long currentSellerListings = getActiveListings().stream()
                .filter(l -> l.getSellerUUID().equals(seller.getUUID()))
                .count();
        if (currentSellerListings >= 10) {
            seller.sendSystemMessage(Component.literal("§cHas alcanzado el límite de 10 subastas activas simultáneas."));
            // Devuelve el ítem al jugador si falla
            ItemHandlerHelper.giveItemToPlayer(seller, itemToSell);
            return false;
        }

        // Random UUID as the map key; the client sends it back to purchase or cancel.
        UUID listingId = UUID.randomUUID();
        AuctionListing listing = new AuctionListing(
                listingId,
                seller.getUUID(),
                seller.getName().getString(),
                itemToSell,
                price,
                System.currentTimeMillis(),
                DEFAULT_DURATION_MILLIS
        );

        listings.put(listingId, listing);
        // Marks the data for the next world save; without it the new listing could be lost on
        // restart.
        setDirty();

        // Efecto de sonido de creación de mercado
        seller.level().playSound(null, seller.getX(), seller.getY(), seller.getZ(),
                SoundEvents.VILLAGER_WORK_CARTOGRAPHER, SoundSource.PLAYERS, 1.0f, 1.2f);

        seller.sendSystemMessage(Component.literal("§a✔ ¡Ítem subastado exitosamente por §e" + NumberFormat.getNumberInstance(Locale.US).format(price) + " créditos§a!"));
        syncToPlayer(seller);
        return true;
    }

    /**
     * Steps run in this order: availability, self-purchase, balance, deduction, delivery, removal,
     * then payment to the seller. No item or credits move until every check has passed.
     */
    public synchronized boolean purchaseListing(ServerPlayer buyer, UUID listingId) {
        AuctionListing listing = listings.get(listingId);
        // A missing or expired listing means the buyer's screen is out of date, so it is resynced.
        if (listing == null || listing.isExpired()) {
            buyer.sendSystemMessage(Component.literal("§cEsta subasta ya no está disponible o ha expirado."));
            syncToPlayer(buyer);
            return false;
        }

        // Validar que no se compre a uno mismo
        if (listing.getSellerUUID().equals(buyer.getUUID())) {
            buyer.sendSystemMessage(Component.literal("§cNo puedes comprar tu propia subasta."));
            return false;
        }

        int price = listing.getPrice();
        // The balance comes from EconomyHelper and is checked first so the message can show both
        // amounts; deductCredits can still fail after this check.
        int buyerCredits = EconomyHelper.calculateTotalPlayerCredits(buyer);
        if (buyerCredits < price) {
            buyer.sendSystemMessage(Component.literal("§cSaldo insuficiente. Necesitas §e" + price + " créditos§c (Tienes: §e" + buyerCredits + "§c)."));
            return false;
        }

        // Deduce los créditos del comprador
        if (!EconomyHelper.deductCredits(buyer, price)) {
            buyer.sendSystemMessage(Component.literal("§cError al deducir los créditos de tu inventario."));
            return false;
        }

        // Da el ítem al comprador
        ItemHandlerHelper.giveItemToPlayer(buyer, listing.getItemStack().copy());

        // Remueve la subasta
        listings.remove(listingId);

        // Procesa el depósito para el vendedor
        ServerPlayer seller = buyer.server.getPlayerList().getPlayer(listing.getSellerUUID());
        if (seller != null) {
            EconomyHelper.depositCredits(seller, price);
            seller.sendSystemMessage(Component.literal("§6★ ¡Tu subasta de §f" + listing.getItemStack().getHoverName().getString() + "§6 fue comprada por §a" + buyer.getName().getString() + "§6! Has recibido §e" + price + " créditos§6."));
            // Sonido para el vendedor si está conectado
            seller.level().playSound(null, seller.getX(), seller.getY(), seller.getZ(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.2f);
        } else {
            // Guarda el balance no reclamado para cuando esté en línea
            unclaimedEarnings.merge(listing.getSellerUUID(), price, Integer::sum);
        }

        setDirty();

        // Efecto de compra exitosa
        buyer.level().playSound(null, buyer.getX(), buyer.getY(), buyer.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);

        buyer.sendSystemMessage(Component.literal("§a✔ ¡Has comprado §f" + listing.getItemStack().getHoverName().getString() + "§a por §e" + price + " créditos§a!"));
        syncToPlayer(buyer);
        return true;
    }

    /**
     * Has no expiry check, so this is how a seller gets an expired item back.
     */
    public synchronized boolean cancelListing(ServerPlayer player, UUID listingId) {
        AuctionListing listing = listings.get(listingId);
        if (listing == null) {
            player.sendSystemMessage(Component.literal("§cLa subasta no existe."));
            syncToPlayer(player);
            return false;
        }

        // Validar propietario o permisos de administrador (nivel 2+)
        if (!listing.getSellerUUID().equals(player.getUUID()) && !player.hasPermissions(2)) {
            player.sendSystemMessage(Component.literal("§cNo tienes permiso para cancelar esta subasta."));
            return false;
        }

        // Remueve la subasta del listado
        listings.remove(listingId);

        // Devuelve el ítem a quien cancela
        ItemHandlerHelper.giveItemToPlayer(player, listing.getItemStack().copy());

        setDirty();

        // Efecto de confirmación de cancelación
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ARMOR_EQUIP_GENERIC, SoundSource.PLAYERS, 1.0f, 1.0f);

        player.sendSystemMessage(Component.literal("§e✔ Has cancelado la subasta y recuperado tu ítem."));
        syncToPlayer(player);
        return true;
    }

    public synchronized void collectEarnings(ServerPlayer player) {
        // Removing the entry reads and clears the balance in one step, so the same earnings cannot
        // be paid twice.
        Integer removed = unclaimedEarnings.remove(player.getUUID());
        int earnings = removed != null ? removed : 0;
        if (earnings > 0) {
            EconomyHelper.depositCredits(player, earnings);
            setDirty();

            // Efecto de recolección de ganancias
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.2f);

            player.sendSystemMessage(Component.literal("§6§l★ ¡Has reclamado §e" + NumberFormat.getNumberInstance(Locale.US).format(earnings) + " créditos§6 de tus ventas offline!"));
            syncToPlayer(player);
        } else {
            player.sendSystemMessage(Component.literal("§7No tienes ganancias pendientes por reclamar."));
        }
    }

    /**
     * Reads the concurrent maps without taking the instance lock.
     */
    public void syncToPlayer(ServerPlayer player) {
        // Envia el listado de subastas activas al jugador vía red
        List<AuctionListing> active = getActiveListings();
        // The player's own expired listings are sent too, so the seller can cancel them and get
        // the item back.
        for (AuctionListing listing : listings.values()) {
            // contains compares by identity because AuctionListing has no equals override; this
            // works because both collections hold the map's own instances.
            if (listing.getSellerUUID().equals(player.getUUID()) && !active.contains(listing)) {
                active.add(listing);
            }
        }
        int earnings = getUnclaimedEarnings(player.getUUID());
        // Sends every active listing, this player's expired ones and their pending earnings.
        ModNetwork.sendToPlayer(player, new PacketOpenAuctionGui(active, earnings));
    }

    /**
     * Rebuilds both maps from the tag that save writes, keying each listing by its stored id.
     */
    public static AuctionSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        AuctionSavedData data = new AuctionSavedData();
        ListTag listTag = tag.getList("Listings", 10); // 10 = Compound tag type
        for (int i = 0; i < listTag.size(); i++) {
            AuctionListing listing = AuctionListing.load(listTag.getCompound(i), registries);
            data.listings.put(listing.getId(), listing);
        }

        CompoundTag earningsTag = tag.getCompound("UnclaimedEarnings");
        for (String key : earningsTag.getAllKeys()) {
            // Keys are UUID strings written by save; a malformed key makes UUID.fromString throw.
            data.unclaimedEarnings.put(UUID.fromString(key), earningsTag.getInt(key));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag listTag = new ListTag();
        for (AuctionListing listing : listings.values()) {
            listTag.add(listing.save(registries));
        }
        tag.put("Listings", listTag);

        CompoundTag earningsTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : unclaimedEarnings.entrySet()) {
            earningsTag.putInt(entry.getKey().toString(), entry.getValue());
        }
        tag.put("UnclaimedEarnings", earningsTag);
        return tag;
    }
}
