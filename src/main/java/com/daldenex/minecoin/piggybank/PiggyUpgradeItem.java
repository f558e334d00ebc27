package com.daldenex.minecoin.piggybank;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * An upgrade item: used on a piggy bank by its owner, it installs its PiggyUpgrade and is used up.
 * A bank that already has an upgrade refuses it, and the item stays in hand.
 */
public abstract class PiggyUpgradeItem extends Item {

    private final PiggyUpgrade upgrade;

    protected PiggyUpgradeItem(PiggyUpgrade upgrade, Properties properties) {
        super(properties);
        this.upgrade = upgrade;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        if (player == null || !(level.getBlockEntity(context.getClickedPos()) instanceof PiggyBankBlockEntity piggy)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            if (!piggy.isOwner(player)) {
                player.displayClientMessage(Component.literal("§c❌ Solo el dueño del cerdito puede instalar mejoras."), true);
                return InteractionResult.FAIL;
            }
            if (piggy.getUpgrade() != PiggyUpgrade.NONE) {
                player.displayClientMessage(Component.literal("§c❌ Este cerdito ya tiene una mejora instalada."), true);
                return InteractionResult.FAIL;
            }
            piggy.setUpgrade(upgrade);
            context.getItemInHand().shrink(1);
            player.displayClientMessage(Component.literal("§a✔ Mejora instalada: " + upgrade.getDisplayName()), true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
