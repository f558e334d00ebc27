// Stand-in for NeoForge's Dist (not the real class): the client or the dedicated server side.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
