package net.pritabex.atierstiertagger.config;

import io.wispforest.owo.config.annotation.Config;
import io.wispforest.owo.config.annotation.SectionHeader;

/**
 * wrapperName refers to PritaBexConfigWrapper. Each field name below must equal a Keys string there.
 */
@Config(name = "pritabex-tiertagger", wrapperName = "PritaBexConfigWrapper")
public class PritaBexConfig {

    @SectionHeader("pritabex.config.section.display")
    public boolean enabled = true;
    public boolean showInTabList = true;
    public boolean shiftClickProfile = true;
    public boolean logNetworkRequests = true;
    public String apiBaseUrl = "https://ranks-api.example/api/v1/tiertagger";
    /**
     * selectedMode and profileTheme are free strings, and nothing here checks them.
     */
    public String selectedMode = "AXE";
    public String profileTheme = "DEFAULT";
}
