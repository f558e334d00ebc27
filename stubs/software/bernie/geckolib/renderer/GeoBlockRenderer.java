// Stand-in for GeckoLib's GeoBlockRenderer (not the real class): draws nothing; rendering runs the animation controllers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    /**
     * The model is ignored here. GeckoLib's renderer uses it for the geometry, texture and
     * animations it draws.
     */
    public GeoBlockRenderer(GeoModel<T> model) {}

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (animatable == null) return;
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(0L);
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.handleAnimationState(new AnimationState<>(animatable.getLevel().getGameTime() + partialTick));
    }
}
