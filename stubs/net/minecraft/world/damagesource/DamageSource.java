// Stand-in for Minecraft's DamageSource (not the real class): who caused the damage.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId; this.directEntity = directEntity; this.causingEntity = causingEntity;
    }

    @Nullable public Entity getEntity() { return causingEntity; }
}
