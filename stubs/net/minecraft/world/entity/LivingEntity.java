// Stand-in for Minecraft's LivingEntity (not the real class): health, effects, hands and death.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    @Nullable private InteractionHand usedHand;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /**
     * No effect events are posted and any entity takes any effect, while NeoForge posts
     * MobEffectEvent.Applicable and the game checks canBeAffected first.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    /** Death as NeoForge runs it: LivingDeathEvent on the game bus first; cancelling it keeps the entity alive. A mob is removed. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (this instanceof Player) {
            // A player stays in place with no drops or death screen, unlike the game.
            return; // a player respawns at once, in place
        }
        dead = true;
        // A mob is removed at once here, while the game plays a 20-tick death animation first.
        discard();
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) { useItem = stack; usedHand = hand; }
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    @Nullable public InteractionHand getUsedItemHand() { return usedHand; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; usedHand = null; }

    @Override public void tick() {
        super.tick();
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
    }
}
