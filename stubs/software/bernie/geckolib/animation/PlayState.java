// Stand-in for GeckoLib's PlayState (not the real class).
package software.bernie.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
