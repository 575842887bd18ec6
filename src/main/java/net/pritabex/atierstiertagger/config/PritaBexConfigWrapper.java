/*
 * Gives typed read and write access to PritaBexConfig values through owo's ConfigWrapper. Each
 * private Option field is looked up once by its key from the keys instance. Each getter returns
 * that option's value(), and each setter passes through to set(). Instances come only from
 * createAndLoad, which constructs the wrapper and calls load() before handing it out.
 */
package net.pritabex.atierstiertagger.config;

import io.wispforest.owo.config.ConfigWrapper;
import io.wispforest.owo.config.Option;

/**
 * Typed accessors over PritaBexConfig. Each Option.Key string must exactly match a field name in
 * PritaBexConfig.
 */
public class PritaBexConfigWrapper extends ConfigWrapper<PritaBexConfig> {

    /**
     * Must stay declared above the Option fields. Field initializers run in textual order, so if
     * keys came later, this.keys would still be null and every optionForKey(this.keys...) call
     * would throw.
     */
    public final Keys keys = new Keys();

    /**
     * These initializers run after the superclass constructor returns, in the order they are
     * declared.
     */
    private final Option<Boolean>  enabled         = optionForKey(this.keys.enabled);
    private final Option<Boolean>  showInTabList   = optionForKey(this.keys.showInTabList);
    private final Option<Boolean>  shiftClickProfile = optionForKey(this.keys.shiftClickProfile);
    private final Option<Boolean>  logNetworkRequests = optionForKey(this.keys.logNetworkRequests);
    private final Option<String>   apiBaseUrl      = optionForKey(this.keys.apiBaseUrl);
    private final Option<String>   selectedMode    = optionForKey(this.keys.selectedMode);
    private final Option<String>   profileTheme    = optionForKey(this.keys.profileTheme);

    /**
     * Private, so callers must go through createAndLoad and always receive a wrapper on which
     * load() has run.
     */
    private PritaBexConfigWrapper() {
        super(PritaBexConfig.class);
    }

    /**
     * Same as the no-argument form, but also hands the consumer to ConfigWrapper.
     */
    private PritaBexConfigWrapper(BuilderConsumer consumer) {
        super(PritaBexConfig.class, consumer);
    }

    public static PritaBexConfigWrapper createAndLoad() {
        var wrapper = new PritaBexConfigWrapper();
        wrapper.load();
        return wrapper;
    }

    /**
     * Same construct-then-load sequence as above, with the consumer forwarded to the constructor.
     */
    public static PritaBexConfigWrapper createAndLoad(BuilderConsumer consumer) {
        var wrapper = new PritaBexConfigWrapper(consumer);
        wrapper.load();
        return wrapper;
    }

    /**
     * Every getter and setter pair below reads value() or calls set() on its own Option field,
     * with no validation of its own.
     */
    public boolean enabled()                              { return this.enabled.value(); }
    public void enabled(boolean v)                        { this.enabled.set(v); }

    public boolean showInTabList()                        { return this.showInTabList.value(); }
    public void showInTabList(boolean v)                  { this.showInTabList.set(v); }

    public boolean shiftClickProfile()                    { return this.shiftClickProfile.value(); }
    public void shiftClickProfile(boolean v)              { this.shiftClickProfile.set(v); }

    public boolean logNetworkRequests()                   { return this.logNetworkRequests.value(); }
    public void logNetworkRequests(boolean v)             { this.logNetworkRequests.set(v); }

    public String apiBaseUrl()                            { return this.apiBaseUrl.value(); }
    public void apiBaseUrl(String v)                      { this.apiBaseUrl.set(v); }

    public String selectedMode()                          { return this.selectedMode.value(); }
    public void selectedMode(String v)                    { this.selectedMode.set(v); }

    public String profileTheme()                          { return this.profileTheme.value(); }
    public void profileTheme(String v)                    { this.profileTheme.set(v); }

    /**
     * Each wrapper holds one Keys instance in keys. Adding a setting needs a matching key here, an
     * Option field above and a field in PritaBexConfig.
     */
    public static class Keys {
        public final Option.Key enabled          = new Option.Key("enabled");
        public final Option.Key showInTabList    = new Option.Key("showInTabList");
        public final Option.Key shiftClickProfile = new Option.Key("shiftClickProfile");
        public final Option.Key logNetworkRequests = new Option.Key("logNetworkRequests");
        public final Option.Key apiBaseUrl       = new Option.Key("apiBaseUrl");
        public final Option.Key selectedMode     = new Option.Key("selectedMode");
        public final Option.Key profileTheme     = new Option.Key("profileTheme");
    }
}
