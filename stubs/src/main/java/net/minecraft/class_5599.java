// Stand-in for Minecraft's LoadedEntityModels (class_5599). Models are not rebuilt.
package net.minecraft;

public class class_5599 {
}
