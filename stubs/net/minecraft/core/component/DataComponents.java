// Stand-in for Minecraft's DataComponents (not the real class): the item data components this host knows.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", b -> b
            .persistent(CustomData::copyTag, t -> CustomData.of((CompoundTag) t))
            .networkSynchronized(ByteBufCodecs.COMPOUND_TAG.map(CustomData::of, CustomData::copyTag)));
    /**
     * There is no range check on load; the game keeps max_stack_size within 1 to 99.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", DataComponents::intComponent);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", DataComponents::intComponent);
    public static final DataComponentType<Integer> DAMAGE = register("damage", DataComponents::intComponent);
    /**
     * Only the plain text is saved, so styling is lost; the game saves the full component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", b -> b
            .persistent(c -> StringTag.valueOf(c.getString()), t -> Component.literal(t.getAsString()))
            .networkSynchronized(ByteBufCodecs.STRING_UTF8.map(Component::literal, Component::getString)));
    /**
     * There is no persistent form here, so save gives null; the game saves food with the stack.
     */
    public static final DataComponentType<FoodProperties> FOOD = register("food", b -> b
            .networkSynchronized(FoodProperties.STREAM_CODEC));

    private DataComponents() {}

    private static DataComponentType.Builder<Integer> intComponent(DataComponentType.Builder<Integer> b) {
        return b.persistent(IntTag::valueOf, t -> ((NumericTag) t).getAsInt()).networkSynchronized(ByteBufCodecs.VAR_INT);
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> setup) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                setup.apply(DataComponentType.builder()).build());
    }
}
