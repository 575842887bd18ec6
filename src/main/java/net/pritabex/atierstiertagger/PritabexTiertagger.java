/*
 * Registers as the Fabric mod initializer; its startup hook performs no work.
 */
package net.pritabex.atierstiertagger;

import net.fabricmc.api.ModInitializer;

public class PritabexTiertagger implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
