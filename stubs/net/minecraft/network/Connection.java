// Stand-in for Minecraft's Connection (not the real class): the host's single in-process connection.
package net.minecraft.network;

public class Connection {
    public static final Connection LOCAL = new Connection();
}
