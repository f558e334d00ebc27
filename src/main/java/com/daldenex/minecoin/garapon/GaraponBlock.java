package com.daldenex.minecoin.garapon;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.garapon.menu.GaraponConfigMenu;
import com.daldenex.minecoin.registry.ModBlockEntities;
import com.daldenex.minecoin.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Bloque del Garapon: gira con un ticket, y su dueño lo configura con la llave. El modelo lo
 * dibuja GaraponRenderer (GeckoLib).
 */
public class GaraponBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Same property as BlockStateProperties.HORIZONTAL_FACING, which GaraponBlockEntity reads to
     * throw the prize out of the front.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public GaraponBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who placed it, so prizes come out towards them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof GaraponBlockEntity garapon) {
            garapon.setOwner(player.getUUID(), player.getGameProfile().getName());
        }
    }

    /**
     * Runs once whenever the block goes, however it is removed. A state change to another
     * garapon state keeps the prizes.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof GaraponBlockEntity garapon) {
            garapon.dropContentsOnBreak(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        boolean ticket = stack.is(ModItems.GARAPON_TICKET.get());
        boolean key = stack.is(ModItems.GARAPON_KEY.get());
        // Any other item goes on to useWithoutItem, which tells the player what is needed.
        if (!ticket && !key) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client only reports success; tickets and menus are handled on the server.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof GaraponBlockEntity garapon) || !(player instanceof ServerPlayer serverPlayer)) {
            return ItemInteractionResult.CONSUME;
        }

        if (ticket) {
            // During a spin no ticket is taken.
            if (garapon.isSpinning()) {
                serverPlayer.displayClientMessage(Component.literal("§e⏳ ¡El Garapon ya está girando! Espera un momento."), true);
                return ItemInteractionResult.CONSUME;
            }
            stack.shrink(1);
            garapon.startSpin(serverPlayer);
            return ItemInteractionResult.SUCCESS;
        }

        // Llave: solo el dueño (o un OP) abre la configuración
        if (garapon.isOwner(serverPlayer)) {
            // The position goes to the client with the menu, which reads it to find the block entity.
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("Configuración del Garapon");
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    return new GaraponConfigMenu(containerId, playerInventory, garapon);
                }
            }, pos);
        } else {
            serverPlayer.displayClientMessage(Component.literal("§c❌ Solo el dueño de este Garapon puede configurarlo."), true);
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide) {
            player.displayClientMessage(Component.literal("§e🎟 Necesitas un Ticket Garapon para girar (o la Llave Garapon para configurarlo)."), true);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GaraponBlockEntity(pos, state);
    }

    /**
     * The server counts the spin down and hands out the prize; the client only runs the animation
     * timer.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != ModBlockEntities.GARAPON.get()) {
            return null;
        }
        if (level.isClientSide) {
            return (lvl, pos, st, be) -> GaraponBlockEntity.clientTick(lvl, pos, st, (GaraponBlockEntity) be);
        }
        return (lvl, pos, st, be) -> GaraponBlockEntity.serverTick(lvl, pos, st, (GaraponBlockEntity) be);
    }
}
