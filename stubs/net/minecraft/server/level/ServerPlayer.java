// Stand-in for Minecraft's ServerPlayer (not the real class): the server side of a player, with its client twin.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    @Nullable private LocalPlayer clientPlayer;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    /** Host: the LocalPlayer twin on this player's client. */
    public LocalPlayer getClientPlayer() { return clientPlayer; }
    public void setClientPlayer(LocalPlayer clientPlayer) { this.clientPlayer = clientPlayer; }

    /** Host: the server's slot sync, copying this inventory to the client twin. */
    public void syncInventory() {
        if (clientPlayer != null) clientPlayer.getInventory().replaceWith(getInventory());
    }

    @Override
    protected AbstractContainerMenu createInventoryMenu() {
        return new AbstractContainerMenu(null, 0) {
            // Shift-click moves nothing in this inventory menu, unlike the game's InventoryMenu,
            // which moves the stack between inventory, hotbar and armor slots.
            @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
            @Override public boolean stillValid(Player player) { return true; }
            @Override public void broadcastChanges() { syncInventory(); }
        };
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) { return openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    /** Builds the server menu, then the client menu from the extra data through the MenuType, and opens its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        if (extraData != null) extraData.accept(buf);
        Minecraft mc = Minecraft.select(this);
        syncInventory();
        // The client menu is built here in the same call, while the game sends an open-screen
        // packet and builds the client menu when that packet arrives.
        AbstractContainerMenu clientMenu = (AbstractContainerMenu) ((MenuType) menu.getType()).create(containerCounter, mc.player.getInventory(), buf);
        menu.setClientTwin(clientMenu);
        this.containerMenu = menu;
        mc.player.containerMenu = clientMenu;
        menu.broadcastChanges();
        mc.setScreen(MenuScreens.create(menu.getType(), clientMenu, mc.player.getInventory(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu on both sides (removed() runs on the server menu) and the screen. */
    @Override
    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        this.containerMenu = inventoryMenu;
        if (clientPlayer != null) {
            clientPlayer.containerMenu = clientPlayer.inventoryMenu;
            syncInventory();
            Minecraft mc = Minecraft.select(this);
            if (mc.screen != null) mc.setScreen(null);
        }
    }
}
