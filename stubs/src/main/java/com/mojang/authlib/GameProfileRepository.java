// Stand-in for authlib's GameProfileRepository: resolves player names to ids.
package com.mojang.authlib;

@FunctionalInterface
public interface GameProfileRepository {
    void findProfilesByNames(String[] names, ProfileLookupCallback callback);
}
