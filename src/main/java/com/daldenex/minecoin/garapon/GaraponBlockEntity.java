package com.daldenex.minecoin.garapon;

import com.daldenex.minecoin.garapon.network.PacketGaraponSpin;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.items.ItemStackHandler;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * BlockEntity del Garapon Vending Machine.
 *
 * Inventario de premios: 24 slots (4 colores × 6 slots a modo de "tier").
 */
public class GaraponBlockEntity extends BlockEntity implements GeoBlockEntity {

    // ----------------------------------------------------------------
    //  Constantes
    // ----------------------------------------------------------------
    /** Número de slots por "nivel" del inventario (6 slots activos) */
    public static final int SLOTS_PER_TIER = 6;
    /** Total de slots del inventario (un nivel por color) */
    public static final int TOTAL_SLOTS = SLOTS_PER_TIER * 4; 

    // ----------------------------------------------------------------
    //  GeckoLib
    // ----------------------------------------------------------------
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_SPIN = RawAnimation.begin().thenPlay("spin");

    // ----------------------------------------------------------------
    //  Inventario de premios
    // ----------------------------------------------------------------
    private final ItemStackHandler prizeInventory = new ItemStackHandler(TOTAL_SLOTS) {
        // Marks the block entity dirty so inventory edits get saved.
        @Override
        protected void onContentsChanged(int slot) { setChanged(); }
    };

    // ----------------------------------------------------------------
    //  Estado de la máquina
    // ----------------------------------------------------------------
    /** UUID del propietario */
    private java.util.UUID ownerUUID = null;
    private String ownerName = "";
    /** Modo administrador: los premios no se consumen ni se sueltan al romper el bloque */
    private boolean adminMode = false;
    /** true mientras la bola extraída baja */
    private boolean isSpinning = false;
    /** Ticks restantes de animación de spin (20 = 1 segundo) */
    private int spinTicks = 0;
    /** Color de la última bola extraída. Se setea ANTES de la animación. */
    private GaraponBallColor winningColor = GaraponBallColor.WHITE;
    /** Ítem que se entregará al final del spin */
    private ItemStack pendingPrize = ItemStack.EMPTY;
    /** Jugador que inició el spin */
    private java.util.UUID playerWhoSpun = null;

    // ----------------------------------------------------------------
    //  Constructor & accessors
    // ----------------------------------------------------------------

    public GaraponBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GARAPON.get(), pos, state);
    }

    public ItemStackHandler getPrizeInventory() { return prizeInventory; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public String getOwnerName() { return ownerName; }

    public void setOwner(UUID uuid, String name) {
        this.ownerUUID = uuid;
        // ownerName is never null, so saving it with putString always works.
        this.ownerName = name == null ? "" : name;
        setChanged();
    }

    /** Comprueba si el jugador es exactamente el propietario registrado, sin tener en cuenta permisos de OP */
    public boolean isTrueOwner(Player player) {
        if (player == null) return false;
        // With no registered owner, nobody is the true owner.
        return this.ownerUUID != null && this.ownerUUID.equals(player.getUUID());
    }

    /** Comprueba si el jugador es el propietario o tiene permisos de OP */
    public boolean isOwner(Player player) {
        if (player == null) return false;
        if (isTrueOwner(player)) return true;
        // Operators count as owners here, but not in isTrueOwner.
        return player.hasPermissions(2); // Nivel 2 de OP
    }

    public boolean isAdminMode() { return adminMode; }
    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
        setChanged();
    }

    public boolean isSpinning() { return isSpinning; }
    public GaraponBallColor getWinningColor() { return winningColor; }

    // ----------------------------------------------------------------
    //  Tick del servidor
    // ----------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, GaraponBlockEntity be) {
        if (!be.isSpinning) return;

        be.spinTicks--;

        // Sonido de burbujeo/rodar mientras baja (cada 4 ticks, con leve variación de pitch)
        if (be.spinTicks > 12 && be.spinTicks % 4 == 0) {
            // Fires at spinTicks 36, 32, 28, 24, 20 and 16, giving six clicks. Pitch ranges from
            // 0.9 up to 1.2.
            float p = 0.9f + level.random.nextFloat() * 0.3f;
            level.playSound(null, pos, SoundEvents.WOODEN_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.8f, p);
        }
        // Sonido extra cuando la bola toca el suelo
        if (be.spinTicks == 10) {
            // The landing sound plays 10 ticks (half a second) before the prize is given out.
            level.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 1.2f, 1.8f);
        }

        if (be.spinTicks <= 0) {
            // The flag is cleared before dispensing. dispensePrize then empties pendingPrize, so a
            // prize is given out only once.
            be.isSpinning = false;
            // Entregar el premio seleccionado al inicio del spin
            be.dispensePrize((ServerLevel) level, pos, state);
            be.setChanged();
        }
    }

    // ----------------------------------------------------------------
    //  Lógica de spin (servidor)
    // ----------------------------------------------------------------

    /**
     * Inicia el spin de la máquina.
     * 1. Decide color por pesos.
     * 2. Selecciona ítem del tier correspondiente.
     * 3. Extrae el ítem del inventario (modo normal).
     * 4. Inicia la animación sincronizada con los clientes cercanos.
     */
    public void startSpin(ServerPlayer player) {
        // This blocks a second spin while one is running, and never runs on the client.
        if (isSpinning || level == null || level.isClientSide) return;

        playerWhoSpun = player.getUUID();
        isSpinning = true;
        // The same duration is sent to clients so their animation ends when the server dispenses.
        spinTicks = 40; // 2 segundos

        // --- Selección de color por pesos ---
        Random rnd = new Random();
        // The roll is 0–99, matched against cumulative weights: 0–1 gives GOLD, 2–9 RED, 10–29
        // GREEN and 30–99 WHITE.
        int roll = rnd.nextInt(100);

        if (roll < GaraponBallColor.GOLD.getWeight()) {
            winningColor = GaraponBallColor.GOLD;
        } else if (roll < GaraponBallColor.GOLD.getWeight() + GaraponBallColor.RED.getWeight()) {
            winningColor = GaraponBallColor.RED;
        } else if (roll < GaraponBallColor.GOLD.getWeight() + GaraponBallColor.RED.getWeight() + GaraponBallColor.GREEN.getWeight()) {
            winningColor = GaraponBallColor.GREEN;
        } else {
            winningColor = GaraponBallColor.WHITE;
        }

        // --- Selección del ítem ---
        pendingPrize = selectAndExtractPrize(winningColor);

        // Sonido de arranque (único "click" de inicio)
        level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.7f, 1.4f);

        // Sincronizar con los clientes cercanos
        ModNetwork.sendToNearby(level, worldPosition, 64.0,
                new PacketGaraponSpin(worldPosition, winningColor.getId(), spinTicks));
        setChanged();
    }

    /**
     * Elige al azar uno de los items disponibles del inventario para el tier elegido y extrae uno.
     * Si no tiene items en el tier, hace fallback a Monedas de Cobre.
     */
    private ItemStack selectAndExtractPrize(GaraponBallColor color) {
        // Each colour owns a block of 6 consecutive slots. For example, RED (id 2) uses slots
        // 12–17.
        int tierStart = color.getId() * SLOTS_PER_TIER;

        // Lista de slots con ítems
        List<Integer> filledSlots = new ArrayList<>();
        for (int i = 0; i < SLOTS_PER_TIER; i++) {
            ItemStack s = prizeInventory.getStackInSlot(tierStart + i);
            if (!s.isEmpty()) filledSlots.add(tierStart + i);
        }

        // An empty tier gives copper coins created fresh, not taken from the inventory. This
        // happens in admin mode too.
        if (filledSlots.isEmpty()) {
            // Fallback: Moneda de Cobre
            return new ItemStack(
                com.daldenex.minecoin.registry.ModItems.COPPER_COIN.get(),
                // GOLD da 10 cobres, RED 5 y el resto 1.
                color == GaraponBallColor.GOLD ? 10 : (color == GaraponBallColor.RED ? 5 : 1)
            );
        }

        // Elegir un slot al azar
        int chosenSlot = filledSlots.get(new Random().nextInt(filledSlots.size()));
        // Every filled slot is equally likely, regardless of how many items it holds.
        ItemStack slotStack = prizeInventory.getStackInSlot(chosenSlot);

        // Copia con cantidad 1
        ItemStack wonItem = slotStack.copyWithCount(1);

        // En modo normal, consumir el ítem del inventario
        if (!adminMode) {
            // The copy was taken before shrinking, so the prize keeps its count of 1. Writing the
            // stack back goes through setStackInSlot, which triggers onContentsChanged and saving.
            slotStack.shrink(1);
            prizeInventory.setStackInSlot(chosenSlot, slotStack);
        }
        return wonItem;
    }

    private void dispensePrize(ServerLevel serverLevel, BlockPos pos, BlockState state) {
        // With no pending prize there is no delivery, sound or particles.
        if (pendingPrize.isEmpty()) return;

        // If the player has gone offline the lookup yields null, and the prize is dropped.
        Player player = playerWhoSpun != null ? serverLevel.getPlayerByUUID(playerWhoSpun) : null;

        // The spawn point sits 0.45 blocks from the centre toward the facing side. For example,
        // facing south (stepZ 1) gives z + 0.95. The block state must have HORIZONTAL_FACING.
        double spawnX = pos.getX() + 0.5 + state.getValue(BlockStateProperties.HORIZONTAL_FACING).getStepX() * 0.45;
        double spawnY = pos.getY() + 0.35;
        double spawnZ = pos.getZ() + 0.5 + state.getValue(BlockStateProperties.HORIZONTAL_FACING).getStepZ() * 0.45;

        // Intentar entregar al jugador si está cerca (hasta 5 bloques)
        if (player != null && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 25.0) {
            // A squared distance of 25 means within 5 blocks of the block centre. A copy is passed
            // because add shrinks the stack it receives, leaving only what did not fit.
            ItemStack prize = pendingPrize.copy();
            if (!player.getInventory().add(prize)) {
                // Inventario lleno: soltar en el suelo lo que no cupo
                Containers.dropItemStack(serverLevel, spawnX, spawnY, spawnZ, prize);
            }
        } else {
            // Jugador lejos o no encontrado: soltar en el suelo
            Containers.dropItemStack(serverLevel, spawnX, spawnY, spawnZ, pendingPrize.copy());
        }

        // --- Sonidos y Partículas de Recompensa según el Color Final ---
        switch (winningColor) {
            case WHITE -> {
                serverLevel.playSound(null, pos, SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.BLOCKS, 1.0f, 1.0f);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, spawnX, spawnY + 0.3, spawnZ, 5, 0.2, 0.2, 0.2, 0.05);
            }
            case GREEN -> {
                serverLevel.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 1.0f, 1.5f);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, spawnX, spawnY + 0.3, spawnZ, 12, 0.3, 0.3, 0.3, 0.08);
            }
            case RED -> {
                serverLevel.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1.2f, 1.0f);
                serverLevel.sendParticles(ParticleTypes.FIREWORK, spawnX, spawnY + 0.5, spawnZ, 20, 0.4, 0.4, 0.4, 0.1);
            }
            case GOLD -> {
                serverLevel.playSound(null, pos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.BLOCKS, 1.5f, 1.2f);
                serverLevel.playSound(null, pos, SoundEvents.TOTEM_USE, SoundSource.BLOCKS, 0.8f, 1.1f);
                serverLevel.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, spawnX, spawnY + 0.5, spawnZ, 40, 0.5, 0.5, 0.5, 0.2);
            }
        }

        // Cleared so later ticks cannot dispense the same prize again.
        pendingPrize = ItemStack.EMPTY;
    }

    // ----------------------------------------------------------------
    //  Lógica de spin (cliente)
    // ----------------------------------------------------------------

    /** Inicia el spin en el cliente con el color y la duración recibidos */
    public void startClientSpin(GaraponBallColor color, int ticks) {
        // The client only mirrors the colour and duration for animation. Prize logic stays on the
        // server.
        this.winningColor = color;
        this.isSpinning = true;
        this.spinTicks = ticks;
    }

    /** Tick del cliente para animar el spin localmente */
    public static void clientTick(Level level, BlockPos pos, BlockState state, GaraponBlockEntity be) {
        // The client counts down on its own, in step with the server only through the start tick
        // count.
        if (be.isSpinning && be.spinTicks > 0) {
            be.spinTicks--;
            if (be.spinTicks <= 0) {
                be.isSpinning = false;
            }
        }
    }

    public void dropContentsOnBreak(Level level, BlockPos pos) {
        // Prizes in admin mode are never dropped. Nothing is dropped on the client.
        if (adminMode || level == null || level.isClientSide) return;
        // The prize of a spin still running was already taken out, so it drops as well.
        if (!pendingPrize.isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), pendingPrize);
        for (int i = 0; i < prizeInventory.getSlots(); i++) {
            ItemStack stack = prizeInventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
    }

    // ----------------------------------------------------------------
    //  GeckoLib
    // ----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches between idle and spin instantly.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<GaraponBlockEntity> state) {
        if (isSpinning) {
            return state.setAndContinue(ANIM_SPIN);
        }
        return state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ----------------------------------------------------------------
    //  NBT
    // ----------------------------------------------------------------

    @Override
    protected void saveAdditional(net.minecraft.nbt.CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The UUID is written only when set. loadAdditional resets it to null when the key is
        // absent.
        if (ownerUUID != null) tag.putUUID("OwnerUUID", ownerUUID);
        tag.putString("OwnerName", ownerName);
        tag.putBoolean("AdminMode", adminMode);
        tag.putInt("WinningColor", winningColor.getId());
        tag.put("PrizeInventory", prizeInventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(net.minecraft.nbt.CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("OwnerUUID")) ownerUUID = tag.getUUID("OwnerUUID");
        else ownerUUID = null;
        ownerName = tag.getString("OwnerName");
        adminMode = tag.getBoolean("AdminMode");
        // A missing key leaves the current colour and inventory unchanged.
        if (tag.contains("WinningColor")) winningColor = GaraponBallColor.byId(tag.getInt("WinningColor"));
        if (tag.contains("PrizeInventory")) prizeInventory.deserializeNBT(registries, tag.getCompound("PrizeInventory"));
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        // The update tag reuses the full save, so clients receive the owner data and the whole
        // prize inventory.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }
}
