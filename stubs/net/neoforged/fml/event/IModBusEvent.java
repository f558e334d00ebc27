// Stand-in for FML's IModBusEvent (not the real class): marks events that belong on a mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
