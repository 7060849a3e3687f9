// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.BooleanProperty, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name);
    }
}
