/*
 * Cancels an entity interaction at its start and, once every check in onInteract passes, looks up
 * the target player's profile name through PritaBexTierCache without waiting for the result. When
 * the lookup finishes with a found record, a PritaBexProfileScreen is opened on the class_310
 * executor. The return value is set at once, so the screen opens later or not at all, after the
 * original interaction has already been skipped.
 */
package net.pritabex.atierstiertagger.mixin;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.pritabex.atierstiertagger.PritaBexTierCache;
import net.pritabex.atierstiertagger.screen.PritaBexProfileScreen;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts entity interactions so that sneaking and right-clicking another
 * player with an empty main hand opens that player's profile.
 */
@Mixin(class_636.class)
public class MixinMultiPlayerGameMode {

    @Inject(method = "method_2905", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1297 target, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (hand != class_1268.field_5808) return;
        if (!(target instanceof class_1657)) return;
        // CONFIG can be null before config loads; the hook then leaves the interaction alone.
        if (PritaBexMod.CONFIG == null || !PritaBexMod.CONFIG.shiftClickProfile()) return;
        if (!player.method_5715()) return;

        // method_6047 must report method_7960, or the normal interaction goes ahead.
        if (!player.method_6047().method_7960()) return;

        class_1657 targetPlayer = (class_1657) target;
        String nickname = targetPlayer.method_7334().name();

        // thenAccept may run on whichever thread completes the future, so the screen change is
        // handed to class_310's execute.
        PritaBexTierCache.fetchByNickname(nickname)
                .thenAccept(data -> class_310.method_1551().execute(() -> {
                    // A null result, or one whose nickname is null (isFound false), opens nothing.
                    if (data != null && data.isFound()) {
                        class_310.method_1551().method_1507(new PritaBexProfileScreen(data));
                    }
                }));

        // Setting a return value on this cancellable HEAD callback skips the original method, even
        // if the lookup later fails.
        cir.setReturnValue(class_1269.field_5812);
    }
}
