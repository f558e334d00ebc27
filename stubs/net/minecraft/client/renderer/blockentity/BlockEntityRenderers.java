// Stand-in for Minecraft's BlockEntityRenderers (not the real class): the renderer bound to each block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: every bound type with its provider. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> registered() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    /** Host: a renderer for type drawing with the current client's item renderer and font, or null if none is bound. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<? extends T> type) {
        BlockEntityRendererProvider<T> provider = (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
        if (provider == null) return null;
        Minecraft mc = Minecraft.getInstance();
        return provider.create(new BlockEntityRendererProvider.Context(mc.getItemRenderer(), mc.font));
    }
}
