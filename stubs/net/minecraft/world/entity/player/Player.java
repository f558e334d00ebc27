// Stand-in for Minecraft's Player (not the real class): inventory, profile, permissions, menus and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    /** The menu of the player's own inventory (a plain menu here: nothing but broadcastChanges is asked of it). */
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    /** Host: chat and action-bar messages the player got, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Host: operator permission level (0 = none, 4 = full operator). */
    public int permissionLevel;
    /** Host: creative game mode. */
    public boolean creative;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        this.inventoryMenu = createInventoryMenu();
        this.containerMenu = inventoryMenu;
    }

    protected AbstractContainerMenu createInventoryMenu() {
        return new AbstractContainerMenu(null, 0) {
            @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
            @Override public boolean stillValid(Player player) { return true; }
        };
    }

    public Inventory getInventory() { return inventory; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public boolean isCreative() { return creative; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    @Override public void sendSystemMessage(Component message) { messages.add(message); }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        // Both flags are ignored here: the item gets no motion and no thrower, whereas Minecraft
        // gives it a throw velocity and, with retainOwnership, sets the player as thrower.
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Fixed values here; in Minecraft the range comes from the block interaction range attribute,
     * which creative mode raises by 0.5.
     */
    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }

    /** Whether the block is within reach of the player's eyes (plus the extra distance). */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double range = blockInteractionRange() + extra;
        AABB box = new AABB(pos);
        Vec3 eye = getEyePosition();
        double dx = Math.max(Math.max(box.minX - eye.x, 0), eye.x - box.maxX);
        double dy = Math.max(Math.max(box.minY - eye.y, 0), eye.y - box.maxY);
        double dz = Math.max(Math.max(box.minZ - eye.z, 0), eye.z - box.maxZ);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public void closeContainer() { this.containerMenu = inventoryMenu; }

    @Override public float getEyeHeight() { return isShiftKeyDown() ? 1.27F : 1.62F; }
}
