// Stand-in for NeoForge: net.neoforged.neoforge.common.NeoForgeMod, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class NeoForgeMod {
    public static final Holder<Attribute> SWIM_SPEED = new Holder.Reference<>(
            ResourceKey.create(Registries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath("neoforge", "swim_speed")),
            new Attribute("neoforge.swim_speed", 1.0, 0.0, 1024.0));
}
