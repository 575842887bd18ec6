// Stand-in for authlib's ProfileLookupCallback: told the outcome of each name lookup.
package com.mojang.authlib;

import java.util.UUID;

public interface ProfileLookupCallback {
    void onProfileLookupSucceeded(String name, UUID id);

    void onProfileLookupFailed(String name, Exception exception);
}
