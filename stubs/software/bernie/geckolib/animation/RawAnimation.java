// Stand-in for GeckoLib's RawAnimation (not the real class): named animation stages, played once or looped.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    /** Whether the last stage loops, so the animation never ends. */
    public boolean loops() { return !stages.isEmpty() && stages.get(stages.size() - 1).loop(); }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }

    @Override public int hashCode() { return stages.hashCode(); }

    @Override public String toString() { return "RawAnimation" + stages; }

    public record Stage(String animationName, boolean loop) {}
}
