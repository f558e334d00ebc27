// Host driver for the stand-in (not part of Minecraft): starts the server and client level, and acts for players as the game does.
package host;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class Host {
    /** Where players join. */
    public static final Vec3 SPAWN = new Vec3(0.5, 64, 0.5);
    private static Host current;

    private final MinecraftServer server = new MinecraftServer();
    private final ClientLevel clientLevel = new ClientLevel();

    private Host() {
        server.overworld().setClientLevel(clientLevel);
    }

    /** Loads the mods (once) and starts a fresh server, overworld and client level. */
    public static Host start() {
        Blocks.AIR.getClass();
        EntityType.PLAYER.getClass();
        Minecraft.reset();
        Loader.load();
        current = new Host();
        return current;
    }

    public static Host current() { return current; }

    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.overworld(); }
    public ClientLevel clientLevel() { return clientLevel; }

    /** A player joins (offline-mode UUID from the name) at SPAWN, with its LocalPlayer twin and client. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer sp = new ServerPlayer(server, level(), new GameProfile(id, name));
        sp.setPos(SPAWN);
        LocalPlayer lp = new LocalPlayer(clientLevel, sp);
        sp.setClientPlayer(lp);
        server.getPlayerList().add(sp);
        level().addFreshEntity(sp);
        clientLevel.addFreshEntity(lp);
        Minecraft.select(sp);
        return sp;
    }

    /** Makes the player a full operator (permission level 4). */
    public void op(ServerPlayer player) { player.permissionLevel = 4; }

    /** Puts the stack in the player's main hand (the selected slot). */
    public void hold(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.syncInventory();
    }

    /** Places the held block at pos (or on top of a block that can't be replaced), the player looking toward facing. */
    public InteractionResult place(ServerPlayer player, BlockPos pos, Direction facing) {
        player.setYRot(facing.toYRot());
        return rightClick(player, pos, Direction.UP);
    }

    public InteractionResult rightClick(ServerPlayer player, BlockPos pos) { return rightClick(player, pos, Direction.UP); }

    /** Right-click on a block face: for each hand, the block (client side first, then server), then the item. */
    public InteractionResult rightClick(ServerPlayer player, BlockPos pos, Direction face) {
        Minecraft.select(player);
        player.syncInventory();
        BlockHitResult hit = new BlockHitResult(face, pos);
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            useBlock(player.getClientPlayer(), clientLevel, hand, hit);
            result = useItemOn(player, level(), hand, hit);
            if (result.consumesAction() || result == InteractionResult.FAIL) break;
            if (!player.getItemInHand(hand).isEmpty()) {
                result = useItem(player, hand);
                if (result.consumesAction()) break;
            }
        }
        player.syncInventory();
        return result;
    }

    /** Uses the item in the main hand (right-click in the air); food is eaten at once. */
    public InteractionResult useItem(ServerPlayer player) {
        Minecraft.select(player);
        InteractionResult r = useItem(player, InteractionHand.MAIN_HAND);
        player.syncInventory();
        return r;
    }

    /** Breaks the block as the player: BreakEvent on the game bus, then the block's onDestroyedByPlayer. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        Minecraft.select(player);
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (!player.isCreative() && state.getDestroySpeed(level, pos) < 0) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(state, player)).isCanceled()) return false;
        boolean removed = state.getBlock().onDestroyedByPlayer(state, level, pos, player, !player.isCreative(), level.getFluidState(pos));
        player.syncInventory();
        return removed;
    }

    /** Spawns an entity of the type standing at pos. */
    public <T extends Entity> T spawn(EntityType<T> type, BlockPos pos) {
        T e = type.create(level());
        e.setPos(Vec3.atBottomCenterOf(pos));
        level().addFreshEntity(e);
        return e;
    }

    /** The killer (may be null) kills the victim: it dies, which posts LivingDeathEvent. */
    public void kill(Player killer, LivingEntity victim) {
        victim.die(killer == null ? level().damageSources().generic() : level().damageSources().playerAttack(killer));
    }

    /** Runs n game ticks: the server and the client level (tickers, game time), inventories and open menus synced, then each client's open screen. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            clientLevel.tick();
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.syncInventory();
                p.containerMenu.broadcastChanges();
            }
            Minecraft.tickClients();
        }
    }

    private static boolean sneakBypass(ItemStack stack, Level level, BlockPos pos, Player player) {
        return stack.isEmpty() || stack.getItem().doesSneakBypassUse(stack, level, pos, player);
    }

    /** The block part of a right-click; sneaking with something in hand skips it unless both hands bypass. */
    private static InteractionResult useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        boolean handsBusy = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean skip = player.isShiftKeyDown() && handsBusy
                && !(sneakBypass(player.getMainHandItem(), level, pos, player) && sneakBypass(player.getOffhandItem(), level, pos, player));
        if (skip) return InteractionResult.PASS;
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
        if (r.consumesAction()) return r.result();
        if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            InteractionResult r2 = state.useWithoutItem(level, player, hit);
            if (r2.consumesAction()) return r2;
        }
        return InteractionResult.PASS;
    }

    /** Block, then the item's useOn (a creative player's stack keeps its count). */
    private static InteractionResult useItemOn(ServerPlayer player, Level level, InteractionHand hand, BlockHitResult hit) {
        InteractionResult r = useBlock(player, level, hand, hit);
        if (r.consumesAction()) return r;
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseOnContext ctx = new UseOnContext(player, hand, hit);
        int count = stack.getCount();
        InteractionResult used = stack.useOn(ctx);
        if (player.isCreative()) stack.setCount(count);
        return used;
    }

    /** Item.use; if it starts using the item (food), finishUsingItem runs at once. */
    private static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> holder = stack.use(player.level(), player, hand);
        ItemStack result = holder.getObject();
        if (result != stack) player.setItemInHand(hand, result.isEmpty() ? ItemStack.EMPTY : result);
        // Something used over time (food): it was started either by use itself or by consuming the action.
        if (!player.isUsingItem() && holder.getResult().consumesAction() && stack.getUseDuration(player) > 0) player.startUsingItem(hand);
        if (player.isUsingItem()) {
            InteractionHand used = player.getUsedItemHand();
            ItemStack using = player.getUseItem();
            ItemStack after = using.finishUsingItem(player.level(), player);
            player.stopUsingItem();
            if (after != using) player.setItemInHand(used, after);
        }
        return holder.getResult();
    }
}
