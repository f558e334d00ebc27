package com.daldenex.minecoin.vending;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.vending.menu.VendingCustomerMenu;
import com.daldenex.minecoin.vending.menu.VendingOwnerMenu;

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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

//Maquina vendedora
public class VendingMachineBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * The box is inset half a pixel on each side, giving a 15 x 16 x 15 pixel box per half.
     */
    private static final VoxelShape SHAPE = Block.box(0.5D, 0.0D, 0.5D, 15.5D, 16.0D, 15.5D);
    private final VendingColor color;
    private final boolean isAdmin;

    public VendingMachineBlock(BlockBehaviour.Properties properties, VendingColor color, boolean isAdmin) {
        super(properties);
        this.color = color;
        this.isAdmin = isAdmin;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return null;
    }

    public VendingColor getColor() {
        return this.color;
    }

    public boolean isAdmin() {
        return this.isAdmin;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Both halves map to the lower half, the only one that holds the block entity.
     */
    public static BlockPos getMasterPos(BlockState state, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();

        // The machine is two cells tall, so the clicked cell must leave room for the upper half
        // below the build limit, and that cell must be replaceable. Returning null cancels the
        // placement.
        if (pos.getY() < level.getMaxBuildHeight() - 1 && level.getBlockState(pos.above()).canBeReplaced(context)) {
            return this.defaultBlockState()
                    .setValue(FACING, context.getHorizontalDirection())
                    .setValue(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        // Flag 3 updates neighbours and sends the upper half to clients.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);

        // Colour, admin mode and owner are set only on the server and only when a player placed
        // the block.
        if (!level.isClientSide && placer instanceof Player player) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof VendingMachineBlockEntity vending) {
                vending.setColor(this.color);
                vending.setAdmin(this.isAdmin);
                vending.setOwner(player.getUUID(), player.getGameProfile().getName());
            }
        }
    }

    /**
     * Only the owner or a level-2 operator may break the machine. Returning false here keeps the
     * block, so nothing drops and the other half stays.
     */
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
            boolean willHarvest, FluidState fluid) {
        if (!level.isClientSide && level.getBlockEntity(getMasterPos(state, pos)) instanceof VendingMachineBlockEntity vending
                && !vending.isTrueOwner(player) && !player.hasPermissions(2)) {
            player.displayClientMessage(Component
                    .literal("§c❌ ¡Esta máquina pertenece a " + vending.getOwnerName() + "! No puedes destruirla."),
                    true);
            return false;
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos masterPos = getMasterPos(state, pos);

        if (!level.isClientSide) {
            // Contents come out of the master before the halves are removed.
            if (level.getBlockEntity(masterPos) instanceof VendingMachineBlockEntity vending) {
                vending.dropContentsOnBreak(level, masterPos);
            }

            // The broken half is left for the normal break to remove; the other one goes here.
            BlockPos other = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos.above();
            BlockState s = level.getBlockState(other);
            if (s.is(this)) {
                // Flag 35 adds the drop-suppressing bit to flag 3, so the other half yields no
                // items, while event 2001 still plays its break effect.
                level.setBlock(other, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, 2001, other, Block.getId(s));
            }
        }

        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Passing here sends clicks made with an item in hand on to useWithoutItem, so holding
        // something never blocks the menus.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {

        // The client only reports success, and the menus are chosen and opened on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        BlockPos masterPos = getMasterPos(state, pos);
        if (level.getBlockEntity(masterPos) instanceof VendingMachineBlockEntity vending
                && player instanceof ServerPlayer serverPlayer) {
            boolean isOp = serverPlayer.hasPermissions(2);
            boolean shiftClick = serverPlayer.isShiftKeyDown();

            // On admin machines, an operator's plain click opens management and a shift-click
            // opens the shop. On player machines, the owner manages with a plain click and shops
            // with shift, and an operator manages only with shift. Everyone else gets the shop.
            boolean manage;
            if (vending.isAdmin()) {
                manage = isOp && !shiftClick;
            } else if (vending.isTrueOwner(serverPlayer)) {
                manage = !shiftClick;
            } else {
                manage = isOp && shiftClick;
            }

            if (manage) {
                openOwnerMenu(serverPlayer, vending, masterPos);
            } else {
                openCustomerMenu(serverPlayer, vending, masterPos);
            }
        }
        return InteractionResult.CONSUME;
    }

    /**
     * The lower position is passed to openMenu so that it is sent to the client along with the
     * menu.
     */
    public static void openOwnerMenu(ServerPlayer player, VendingMachineBlockEntity vending, BlockPos pos) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal(vending.getShopTitle() + " §7(Gestión)");
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                return new VendingOwnerMenu(containerId, playerInventory, vending);
            }
        }, pos);
    }

    public static void openCustomerMenu(ServerPlayer player, VendingMachineBlockEntity vending, BlockPos pos) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal(vending.getShopTitle());
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                return new VendingCustomerMenu(containerId, playerInventory, vending);
            }
        }, pos);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half gets a block entity, and the upper half reaches it through
        // getMasterPos.
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return new VendingMachineBlockEntity(pos, state, this.color, this.isAdmin);
        }
        return null;
    }
}
