package com.daldenex.minecoin.gumball;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.registry.ModItems;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Gumball Machine block – a functional dispenser that accepts Copper Coins
 * from the player's inventory or a Coin Purse, then dispenses a random
 * gumball item.
 *
 * <p>Interaction:
 * <ul>
 *   <li>Right-click with a Copper Coin in the main or offhand → dispense a gumball.</li>
 *   <li>Otherwise a Copper Coin is taken from the inventory, or pulled from a Coin Purse in the inventory.</li>
 *   <li>Creative players get a gumball for free.</li>
 *   <li>If no coin is available, a message is sent to the player.</li>
 * </ul>
 *
 * <p>On successful dispense the machine plays a mechanical sound, a chest "latch"
 * sound, and a UI button-click for extra "juice", then spawns a firework particle
 * burst on the front face.</p>
 */
public class GumballMachineBlock extends HorizontalDirectionalBlock {

    /**
     * Reuses the parent's horizontal facing property, so only the four horizontal directions are
     * valid values.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    // Full-height shape, inset by 3 pixels on each horizontal side
    private static final VoxelShape SHAPE = Block.box(3.0,0.0,3.0,13.0,16.0,13.0);

    private static final Random RANDOM = new Random();

    /**
     * createBlockStateDefinition has already added FACING by the time the default state is set
     * here. setValue would throw for a property that is not in the definition.
     */
    public GumballMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // No custom serialization needed for this block
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's horizontal direction, so the front faces the player who placed
        // it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    // -------------------------------------------------------------------------
    // Interaction
    // -------------------------------------------------------------------------

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // On failure this returns CONSUME instead of passing through, so useWithoutItem does not
        // also run. Otherwise a failed attempt would search for a coin and show the no-coin
        // message twice.
        if (dispenseGumball(state, level, pos, player)) {
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (dispenseGumball(state, level, pos, player)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Attempts to dispense a gumball for {@code player}.
     *
     * <p>Coin sources checked (in order):
     * <ol>
     *   <li>Main hand – if it is a Copper Coin</li>
     *   <li>Offhand – if it is a Copper Coin</li>
     *   <li>Any slot of the player inventory holding a Copper Coin</li>
     *   <li>Coin Purse(s) in the player's inventory</li>
     * </ol>
     * </p>
     *
     * @return {@code true} if a gumball was dispensed and the interaction should be a SUCCESS.
     */
    private boolean dispenseGumball(BlockState state, Level level, BlockPos pos, Player player) {
        // The client never checks for a coin and always reports success. Payment and dispensing
        // happen only on the server.
        if (level.isClientSide) return true;

        boolean paid = false;

        if (player.isCreative()) {
            paid = true;
        } else {
            // 1) – 2) check held items
            ItemStack mainHandStack = player.getMainHandItem();
            // The held stacks are shrunk in place. Only the main hand is tried when it holds a
            // coin, and at most one coin is taken in total.
            if (mainHandStack.is(ModItems.COPPER_COIN.get())) {
                mainHandStack.shrink(1);
                paid = true;
            } else {
                ItemStack offHandStack = player.getOffhandItem();
                if (offHandStack.is(ModItems.COPPER_COIN.get())) {
                    offHandStack.shrink(1);
                    paid = true;
                }
            }

            // 3) check full regular inventory
            if (!paid) {
                // Every container slot is scanned in index order, which includes the held slots
                // already checked. The first slot with a coin pays.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack invStack = player.getInventory().getItem(i);
                    if (invStack.is(ModItems.COPPER_COIN.get())) {
                        invStack.shrink(1);
                        paid = true;
                        break;
                    }
                }
            }

            // 4) Search purses
            if (!paid) {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack invStack = player.getInventory().getItem(i);
                    if (invStack.getItem() instanceof PurseItem purseItem) {
                        // The purse's contents are read into a handler with the purse's slot
                        // count. A purse with no coins is skipped and the next purse is tried.
                        ItemStackHandler inv = PurseItem.createInventory(invStack, purseItem.getNumberOfSlots(), level.registryAccess());
                        for (int s = 0; s < inv.getSlots(); s++) {
                            ItemStack purseStack = inv.getStackInSlot(s);
                            if (purseStack.is(ModItems.COPPER_COIN.get())) {
                                purseStack.shrink(1);
                                // Writes the handler back into the purse stack, so the removed
                                // coin is recorded on the purse itself.
                                PurseItem.saveInventory(invStack, inv, level.registryAccess());
                                paid = true;
                                break;
                            }
                        }
                        // Stops the outer purse loop too, so only one coin is taken across all
                        // purses.
                        if (paid) break;
                    }
                }
            }
        }

        // No coin found – tell the player
        if (!paid) {
            // The failure feedback goes only to this player. The action-bar message is followed by
            // the fail sound.
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable("message.minecoin.gumball_machine.no_coin"), true);
                sp.playNotifySound(SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 0.8f, 1.2f);
            }
            return false;
        }

        // Play "juice": mechanical click + chest latch + UI button tap
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 1.0f, 0.7f);
        // A null player means these sounds are sent to everyone nearby, including the user.
        level.playSound(null, pos, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 0.8f, 1.6f);
        level.playSound(null, pos, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 0.9f, 1.1f);

        // Roll and give the gumball
        GumballType rolled = GumballType.getRandom(RANDOM);
        ItemStack gumballStack = getGumballItemStack(rolled);

        Direction facing = state.getValue(FACING);
        // Places the spawn point 0.35 toward the front from the block centre. For example, facing
        // south at z=10 gives z=10.85, just outside the shape's 10.8125 edge.
        double spawnX = pos.getX() + 0.5 + facing.getStepX() * 0.35;
        // A quarter block up from the block's base.
        double spawnY = pos.getY() + 0.25;
        double spawnZ = pos.getZ() + 0.5 + facing.getStepZ() * 0.35;

        // Rainbow jackpot announcement and extra flair
        if (rolled == GumballType.RAINBOW) {
            // The jackpot text replaces the usual "received" message, so the action bar shows only
            // one of them.
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable("message.minecoin.gumball_machine.jackpot"), true);
                sp.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.4f);
            }
            if (level instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                        spawnX, spawnY + 0.4, spawnZ,
                        25, 0.3, 0.3, 0.3, 0.3);
            }
        } else {
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable("message.minecoin.gumball_machine.received",
                        gumballStack.getHoverName()), true);
            }
        }

        // Particle burst on front of machine
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FIREWORK, spawnX, spawnY, spawnZ,
                    12, 0.2, 0.1, 0.2, 0.05);
        }

        // Give the gumball item to the player, or drop it if inventory is full
        if (!player.getInventory().add(gumballStack)) {
            ItemEntity itemEntity = new ItemEntity(level, spawnX, spawnY, spawnZ, gumballStack);
            itemEntity.setDeltaMovement(facing.getStepX() * 0.1, 0.1, facing.getStepZ() * 0.1);
            level.addFreshEntity(itemEntity);
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Returns a new {@link ItemStack} of the gumball item that corresponds to the given type.
     *
     * @param type the rolled gumball type.
     * @return the corresponding gumball item stack.
     */
    public static ItemStack getGumballItemStack(GumballType type) {
        // The switch expression must cover every constant, so a new GumballType without a case
        // here will not compile.
        return switch(type){
            case STRAWBERRY -> new ItemStack(ModItems.GUMBALL_STRAWBERRY.get());
            case LEMON      -> new ItemStack(ModItems.GUMBALL_LEMON.get());
            case MINT       -> new ItemStack(ModItems.GUMBALL_MINT.get());
            case APPLE      -> new ItemStack(ModItems.GUMBALL_APPLE.get());
            case GRAPE      -> new ItemStack(ModItems.GUMBALL_GRAPE.get());
            case RAINBOW    -> new ItemStack(ModItems.GUMBALL_RAINBOW.get());
        };
    }
}
