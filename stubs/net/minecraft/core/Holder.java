// Stand-in for Minecraft's Holder (not the real class): a reference to a registry value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    boolean isBound();

    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            @Override public T value() { return value; }

            @Override public boolean isBound() { return true; }
        };
    }
}
