/*
 * Rewrites the text returned by class_355's method_1918 for each class_640 entry, passing the
 * entry's profile id and name plus the original text to PritaBexMod.appendTierToName. Both enabled
 * and showInTabList must be set; otherwise the original text is returned.
 */
package net.pritabex.atierstiertagger.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Appends the A Tiers tier tag to the name shown in the Tab (player list) overlay.
 */
@Mixin(class_355.class)
public class MixinPlayerListHud {

    @ModifyReturnValue(
            method = "method_1918",
            at = @At("RETURN")
    )
    public class_2561 prependTier(class_2561 original, class_640 entry) {
        if (PritaBexMod.CONFIG == null || !PritaBexMod.CONFIG.enabled() || !PritaBexMod.CONFIG.showInTabList()) {
            return original;
        }
        return PritaBexMod.appendTierToName(entry.method_2966().id(), entry.method_2966().name(), original);
    }
}
