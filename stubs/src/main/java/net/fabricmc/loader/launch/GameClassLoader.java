// Stand-in for Fabric Loader's game class loader: loads the game, the libraries built on it and the mods from the
// class path, handing each class to the Mixin transformer first. The loader itself, Mixin and plain libraries are
// shared with the parent class loader.
package net.fabricmc.loader.launch;

final class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "com.llamalad7.mixinextras.",
            "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.jetbrains.annotations.", "net.fabricmc.api.",
            "net.fabricmc.loader."
    };

    static {
        registerAsParallelCapable();
    }

    GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = isParentFirst(name) ? null : MixinServiceImpl.readClass(name);
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = MixinServiceImpl.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private static boolean isParentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
