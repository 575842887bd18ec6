/*
 * Rewrites the value returned by class_1657's method_5476. The player's method_5667 id, profile
 * name and the original text go to PritaBexMod.appendTierToName. With CONFIG null or enabled off,
 * the original passes through unchanged.
 */
package net.pritabex.atierstiertagger.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Appends the A Tiers tier tag to the player's display name.
 */
@Mixin(class_1657.class)
public class MixinPlayerEntity {

    @ModifyReturnValue(method = "method_5476", at = @At("RETURN"))
    public class_2561 prependTier(class_2561 original) {
        if (PritaBexMod.CONFIG == null || !PritaBexMod.CONFIG.enabled()) return original;

        // At runtime the mixin instance is the target object; the cast through Object satisfies
        // the compiler.
        class_1657 self = (class_1657) (Object) this;
        return PritaBexMod.appendTierToName(self.method_5667(), self.method_7334().name(), original);
    }
}
