// Stand-in for NeoForge's PayloadRegistrar (not the real class): records each payload type with its codec, direction and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Host: where a payload may travel. */
    public enum Direction { TO_CLIENT, TO_SERVER }

    /** Host: one registered payload type. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Direction direction, String version) {
        public boolean toClient() { return direction != Direction.TO_SERVER; }

        public boolean toServer() { return direction != Direction.TO_CLIENT; }
    }

    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();
    /**
     * The version is only stored on each registration. NeoForge compares payload versions with the
     * other side when connecting, but nothing here checks them.
     */
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(version); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Direction.TO_CLIENT, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Direction.TO_SERVER, version));
    }

    private PayloadRegistrar add(Registration<?> r) {
        synchronized (REGISTERED) {
            if (REGISTERED.containsKey(r.type().id())) throw new IllegalStateException("Payload " + r.type().id() + " is already registered");
            REGISTERED.put(r.type().id(), r);
        }
        return this;
    }

    /** Host: every registered payload, in registration order. */
    public static Map<ResourceLocation, Registration<?>> registered() {
        synchronized (REGISTERED) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(REGISTERED));
        }
    }

    /** Host: the registration of a payload type, or null. */
    public static Registration<?> get(ResourceLocation id) {
        synchronized (REGISTERED) {
            return REGISTERED.get(id);
        }
    }
}
