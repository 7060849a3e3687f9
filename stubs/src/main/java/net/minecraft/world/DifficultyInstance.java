// Stand-in for Minecraft: net.minecraft.world.DifficultyInstance, written from the calls of this project; not the real class.
package net.minecraft.world;

/** The difficulty that applies at one place. */
public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
