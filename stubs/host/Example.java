// Start example for the stand-in host (not part of Minecraft or NeoForge): loads MineCoin as NeoForge would
// and prints what the mod registered.
package host;

import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Example {
    public static void main(String[] args) {
        Loader loader = Loader.load();
        System.out.println("mods: " + loader.mods().keySet());
        System.out.println("blocks: " + loader.blocks("minecoin"));
        System.out.println("items: " + loader.items("minecoin"));
        System.out.println("block entity types: " + loader.blockEntityTypes("minecoin"));
        MenuScreens.registered().forEach((type, screen) ->
                System.out.println("menu: " + BuiltInRegistries.MENU.getKey(type) + " -> screen bound"));
        System.out.println("payloads: " + loader.payloads().keySet());
        BlockEntityRenderers.registered().keySet().forEach(type ->
                System.out.println("renderer: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        for (Map.Entry<ResourceLocation, List<ItemStack>> tab : loader.creativeTabEntries().entrySet()) {
            System.out.println("creative tab " + tab.getKey() + ": " + tab.getValue().size() + " entries");
        }
    }
}
