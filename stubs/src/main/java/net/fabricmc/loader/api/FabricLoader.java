// Stand-in for Fabric Loader's FabricLoader (see README): the config directory, from -Dfabric.configDir or ./config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Read each call, so a test can point it at a temporary directory. */
    public Path getConfigDir() {
        String configured = System.getProperty("fabric.configDir");
        return configured != null ? Path.of(configured) : Path.of("config").toAbsolutePath();
    }
}
