/*
 * Declares a plain class with no members and no Mixin annotation.
 */
package net.pritabex.atierstiertagger.mixin;

public class MixinPlayerRenderer {

}
