/*
 * A three-wide, two-tall vending machine built from six cells of one block, told apart by the HALF
 * and PART state values. Placing checks that all six spots are free and then fills the five outer
 * cells. Only the lower centre cell gets the block entity, and every cell reaches it through
 * getMasterPos. Breaking is limited to the owner or an operator, drops the stored contents once
 * and clears the other cells. Right-clicking any cell opens a management or a customer menu,
 * chosen by ownership, operator level, sneaking and admin mode.
 */
package com.daldenex.minecoin.vending;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.vending.menu.LargeVendingCustomerMenu;
import com.daldenex.minecoin.vending.menu.LargeVendingOwnerMenu;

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

//Maquina vendedora prima
public class LargeVendingMachineBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * Column of the cell: LEFT lies counter-clockwise of FACING from the centre and RIGHT lies
     * clockwise; only the centre column's lower cell holds the block entity.
     */
    public static final EnumProperty<VendingPart> PART = EnumProperty.create("part", VendingPart.class);

    /**
     * Every cell shares this box, inset half a pixel on each horizontal side and full block
     * height.
     */
    private static final VoxelShape SHAPE = Block.box(0.5D, 0.0D, 0.5D, 15.5D, 16.0D, 15.5D);
    private final VendingColor color;
    /**
     * Colour and admin mode are passed to the block entity when it is created and set on it again
     * when the block is placed.
     */
    private final boolean isAdmin;

    public LargeVendingMachineBlock(BlockBehaviour.Properties properties, VendingColor color, boolean isAdmin) {
        super(properties);
        this.color = color;
        this.isAdmin = isAdmin;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(PART, VendingPart.CENTER));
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
        builder.add(FACING, HALF, PART);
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
     * Maps any cell to the lower centre cell: upper cells step down first, then LEFT steps
     * clockwise and RIGHT counter-clockwise back to the centre column. For example, facing north,
     * a LEFT cell lies west of the centre, so its master is one block east.
     */
    public static BlockPos getMasterPos(BlockState state, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        Direction right = facing.getClockWise(); 
        Direction left = facing.getCounterClockWise(); 

        DoubleBlockHalf half = state.getValue(HALF);
        VendingPart part = state.getValue(PART);

        BlockPos target = half == DoubleBlockHalf.UPPER ? pos.below() : pos;

        if (part == VendingPart.LEFT) {
            target = target.relative(right);

        } else if (part == VendingPart.RIGHT) {

            target = target.relative(left);

        }
        return target;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        Direction facing = context.getHorizontalDirection();

        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        // The top row needs one more block above the clicked position, so a click at the last
        // buildable height is refused.
        if (pos.getY() >= level.getMaxBuildHeight() - 1) {
            return null;
        }

        BlockPos pCL = pos;
        BlockPos pCU = pos.above();

        BlockPos pLL = pos.relative(left);
        BlockPos pLU = pLL.above();

        BlockPos pRL = pos.relative(right);
        BlockPos pRU = pRL.above();

        // All six cells, this one included, must be replaceable, or placement is refused with
        // null.
        if (level.getBlockState(pCL).canBeReplaced(context) &&
                level.getBlockState(pCU).canBeReplaced(context) &&
                level.getBlockState(pLL).canBeReplaced(context) &&
                level.getBlockState(pLU).canBeReplaced(context) &&
                level.getBlockState(pRL).canBeReplaced(context) &&
                level.getBlockState(pRU).canBeReplaced(context)) {

            // The item always places the lower centre cell, which becomes the master; FACING
            // follows the direction the placer is looking.
            return this.defaultBlockState()
                    .setValue(FACING, facing)
                    .setValue(HALF, DoubleBlockHalf.LOWER)
                    .setValue(PART, VendingPart.CENTER);
        }

        return null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        Direction facing = state.getValue(FACING);
        Direction left = facing.getCounterClockWise();
        Direction right = facing.getClockWise();

        BlockPos pCU = pos.above();
        BlockPos pLL = pos.relative(left);
        BlockPos pLU = pLL.above();
        BlockPos pRL = pos.relative(right);
        BlockPos pRU = pRL.above();

        // Flag 3 updates neighbours and sends the change to clients. The outer cells carry the
        // same FACING, so getMasterPos finds this position from each of them.
        level.setBlock(pCU, state.setValue(HALF, DoubleBlockHalf.UPPER).setValue(PART, VendingPart.CENTER), 3);

        level.setBlock(pLL, state.setValue(HALF, DoubleBlockHalf.LOWER).setValue(PART, VendingPart.LEFT), 3);
        level.setBlock(pLU, state.setValue(HALF, DoubleBlockHalf.UPPER).setValue(PART, VendingPart.LEFT), 3);

        level.setBlock(pRL, state.setValue(HALF, DoubleBlockHalf.LOWER).setValue(PART, VendingPart.RIGHT), 3);
        level.setBlock(pRU, state.setValue(HALF, DoubleBlockHalf.UPPER).setValue(PART, VendingPart.RIGHT), 3);

        // Ownership, colour and admin mode are set only on the server and only when a player
        // places the block.
        if (!level.isClientSide && placer instanceof Player player) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof LargeVendingMachineBlockEntity vending) {
                vending.setColor(this.color);
                vending.setAdmin(this.isAdmin);
                vending.setOwner(player.getUUID(), player.getGameProfile().getName());
            }
        }
    }

    /**
     * Only the owner or a level-2 operator may break the machine. Anyone else gets a message, and
     * returning false keeps the block, so no contents drop and no other cells are cleared.
     */
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
            boolean willHarvest, FluidState fluid) {
        // Ownership is read from the master's block entity, so the check works whichever cell is
        // hit.
        if (!level.isClientSide && level.getBlockEntity(getMasterPos(state, pos)) instanceof LargeVendingMachineBlockEntity vending
                && !vending.isTrueOwner(player) && !player.hasPermissions(2)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                    .literal("§c❌ ¡Esta gran máquina pertenece a " + vending.getOwnerName() + "! No puedes destruirla."),
                    true);
            return false;
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos masterPos = getMasterPos(state, pos);
        BlockEntity be = level.getBlockEntity(masterPos);

        if (be instanceof LargeVendingMachineBlockEntity vending && !level.isClientSide) {
            // Contents drop once from the master, before any cell is removed and while the block
            // entity still exists.
            vending.dropContentsOnBreak(level, masterPos);
        }

        if (!level.isClientSide) {
            Direction facing = state.getValue(FACING);
            Direction left = facing.getCounterClockWise();
            Direction right = facing.getClockWise();

            // The six cells are rebuilt from the master using the broken cell's FACING, which all
            // cells share.
            BlockPos[] allParts = new BlockPos[] {
                    masterPos,
                    masterPos.above(),
                    masterPos.relative(left),
                    masterPos.relative(left).above(),
                    masterPos.relative(right),
                    masterPos.relative(right).above()
            };

            for (BlockPos p : allParts) {
                // The cell being broken is left to the normal break path; the others are removed
                // here.
                if (!p.equals(pos)) {
                    BlockState s = level.getBlockState(p);
                    // Only cells that are still this block are cleared, so another block standing
                    // in a cell's spot is left alone.
                    if (s.is(this)) {
                        // Flag 35 adds drop suppression to the usual update and client sync, so
                        // the outer cells leave no items of their own; event 2001 plays the break
                        // particles and sound for the removed state.
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), 35);
                        level.levelEvent(player, 2001, p, Block.getId(s));
                    }
                }
            }
        }

        return super.playerWillDestroy(level, pos, state, player);

    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Holding an item never blocks the menus, because the click falls through to
        // useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {

        if (level.isClientSide) {
            // The client only reports success for the hand swing; which menu opens is decided on
            // the server.
            return InteractionResult.SUCCESS;
        }

        BlockPos masterPos = getMasterPos(state, pos);
        BlockEntity be = level.getBlockEntity(masterPos);

        if (be instanceof LargeVendingMachineBlockEntity vending) {

            if (player instanceof ServerPlayer serverPlayer) {

                boolean isTrueOwner = vending.isTrueOwner(serverPlayer);
                boolean isOp = serverPlayer.hasPermissions(2);
                boolean shiftClick = serverPlayer.isShiftKeyDown();

                // On admin machines an operator opens management with a plain click and browses as
                // a customer while sneaking; everyone else gets the customer menu.
                if (vending.isAdmin()) {
                    if (isOp && !shiftClick) {
                        openOwnerMenu(serverPlayer, vending, masterPos);
                    } else {
                        openCustomerMenu(serverPlayer, vending, masterPos);
                    }

                } else {
                    // On player-owned machines the owner manages with a plain click and sneaks to
                    // see the customer view. An operator who is not the owner manages only while
                    // sneaking, and all others buy.
                    if (isTrueOwner) {
                        if (!shiftClick) {
                            openOwnerMenu(serverPlayer, vending, masterPos);
                        } else {
                            openCustomerMenu(serverPlayer, vending, masterPos);
                        }
                    } else {
                        if (isOp && shiftClick) {
                            openOwnerMenu(serverPlayer, vending, masterPos);
                        } else {
                            openCustomerMenu(serverPlayer, vending, masterPos);
                        }
                    }
                }
            }
            return InteractionResult.CONSUME;
        }

        // The click is consumed even when no block entity is found at the master position.
        return InteractionResult.CONSUME;
    }

    /**
     * The position is sent along with the menu-open request. The title gets a grey "(Gestión)"
     * suffix so the management screen can be told apart from the shop.
     */
    public static void openOwnerMenu(ServerPlayer player, LargeVendingMachineBlockEntity vending, BlockPos pos) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal(vending.getShopTitle() + " §7(Gestión)");
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                return new LargeVendingOwnerMenu(containerId, playerInventory, vending);
            }
        }, pos);
    }

    /**
     * Same as openOwnerMenu, but with the plain shop title and the customer menu.
     */
    public static void openCustomerMenu(ServerPlayer player, LargeVendingMachineBlockEntity vending, BlockPos pos) {
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal(vending.getShopTitle());
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                return new LargeVendingCustomerMenu(containerId, playerInventory, vending);
            }
        }, pos);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower centre cell gets a block entity; the other five cells return null and
        // hold no data.
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER && state.getValue(PART) == VendingPart.CENTER) {
            return new LargeVendingMachineBlockEntity(pos, state, this.color, this.isAdmin);
        }
        return null;
    }
}
