// Stand-in for NeoForge's ICapabilityProvider (not the real class): gives a capability for an object (here a block entity).
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
