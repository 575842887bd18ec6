// Stand-in for Minecraft's SkinTextures (class_8685): names whose skin it is; no texture is loaded.
package net.minecraft;

import java.util.UUID;

public record class_8685(String owner, UUID ownerId) {
}
