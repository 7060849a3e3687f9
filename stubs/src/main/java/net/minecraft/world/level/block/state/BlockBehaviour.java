// Stand-in for Minecraft: net.minecraft.world.level.block.state.BlockBehaviour, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state;

/** Block settings. */
public abstract class BlockBehaviour {
    /** The settings a block is made with; blocks collide unless told otherwise. */
    public static class Properties {
        private boolean hasCollision = true;

        public static Properties of() { return new Properties(); }

        public boolean hasCollision() { return hasCollision; }
    }
}
