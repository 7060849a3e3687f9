// Stand-in for Minecraft: net.minecraft.client.model.PlayerModel, written from the calls of this project; not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** The player's model; only its arms are used here. */
public class PlayerModel<T> {
    public final ModelPart rightArm = new ModelPart();
    public final ModelPart leftArm = new ModelPart();
}
