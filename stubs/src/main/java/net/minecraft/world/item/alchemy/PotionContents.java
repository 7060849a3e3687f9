// Stand-in for Minecraft: net.minecraft.world.item.alchemy.PotionContents, written from the calls of this project; not the real class.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** What a potion stack holds: a potion kind and extra effects. */
public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    /** Sent as the optional potion id, then each extra effect's id, duration and amplifier. */
    public static final StreamCodec<RegistryFriendlyByteBuf, PotionContents> STREAM_CODEC = StreamCodec.of(
            (buf, contents) -> {
                ResourceLocation potionId = contents.potion.map(PotionContents::potionId).orElse(null);
                buf.writeBoolean(potionId != null);
                if (potionId != null) buf.writeResourceLocation(potionId);
                buf.writeVarInt(contents.customEffects.size());
                var effects = RegistryAccess.GAME.registryOrThrow(Registries.MOB_EFFECT);
                for (MobEffectInstance effect : contents.customEffects) {
                    buf.writeResourceLocation(effects.getKey(effect.getEffect().value()));
                    buf.writeVarInt(effect.getDuration());
                    buf.writeVarInt(effect.getAmplifier());
                }
            },
            buf -> {
                Optional<Holder<Potion>> potion = Optional.empty();
                if (buf.readBoolean()) {
                    potion = RegistryAccess.GAME.registryOrThrow(Registries.POTION).getHolder(buf.readResourceLocation()).map(h -> (Holder<Potion>) h);
                }
                int count = buf.readVarInt();
                List<MobEffectInstance> custom = new ArrayList<>();
                var effects = RegistryAccess.GAME.registryOrThrow(Registries.MOB_EFFECT);
                for (int i = 0; i < count; i++) {
                    ResourceLocation id = buf.readResourceLocation();
                    int duration = buf.readVarInt();
                    int amplifier = buf.readVarInt();
                    effects.getHolder(id).ifPresent(holder -> custom.add(new MobEffectInstance((Holder<MobEffect>) holder, duration, amplifier)));
                }
                // The custom colour is never written and always reads back as empty here, unlike
                // Minecraft, whose stream codec sends it with the contents.
                return new PotionContents(potion, Optional.empty(), List.copyOf(custom));
            });

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), Optional.empty(), List.of());
    }

    private static ResourceLocation potionId(Holder<Potion> holder) {
        if (holder instanceof Holder.Reference<Potion> reference) return reference.key().location();
        return RegistryAccess.GAME.registryOrThrow(Registries.POTION).getKey(holder.value());
    }

    /** The potion's effects followed by the extra ones. */
    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(holder -> all.addAll(holder.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }
}
