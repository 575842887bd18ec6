/*
 * Declares a Mixin interface on class_310 that has no members.
 */
package net.pritabex.atierstiertagger.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_310.class)
public interface MixinMinecraftAccessor {

}
