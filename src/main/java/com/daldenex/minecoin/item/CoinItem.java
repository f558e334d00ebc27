package com.daldenex.minecoin.item;

import com.daldenex.minecoin.piggybank.PiggyBankBlock;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.LevelReader;

/**
 * A coin item with a fixed numeric value.
 *
 * The tooltip shows the value formatted with US grouping separators,
 * or a dedicated singular line when the value is 1.
 */
public class CoinItem extends Item {

    private final int value;

    public CoinItem(int value, Properties properties) {
        super(properties.stacksTo(64));   // Force max stack = 64
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Sneaking with coins still reaches a piggy bank, which then takes the whole stack.
     */
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        return level.getBlockState(pos).getBlock() instanceof PiggyBankBlock;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltip, flag);
        // US grouping keeps the separator the same whatever the player's locale, e.g. 1000 becomes
        // "1,000".
        String formattedVal = NumberFormat.getNumberInstance(Locale.US).format(value);
        // A value of exactly 1 uses its own key with no argument, so the singular line carries no
        // number.
        if (value == 1) {
            tooltip.add(Component.translatable("tooltip.minecoin.coin_value_one"));
        } else {
            tooltip.add(Component.translatable("tooltip.minecoin.coin_value", formattedVal));
        }
    }
}
