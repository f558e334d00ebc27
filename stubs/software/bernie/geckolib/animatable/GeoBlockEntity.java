// Stand-in for GeckoLib's GeoBlockEntity (not the real class).
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
