// Stand-in for a Windows x64 machine's SDL3 (see README): this machine's libSDL3.so under the name the mod's backend loads.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import org.lwjgl.sdl.SDLVersion;

public final class Native {
    /** SdlControllerBackend.NATIVE_NAME: the backend reuses a file there that holds its bundled library. */
    private static final String NATIVE_NAME = "SDL3-controllerplay-3.4.2-789a8bac.dll";
    private static Path library;

    private Native() {
    }

    /**
     * Call first, before anything touches JNA, LWJGL or SDL: a private java.io.tmpdir holding
     * libSDL3.so as the mod's file, ahead of the mod's jar as its bundled SDL3.dll, that file as LWJGL's SDL,
     * then os.name "Windows 11" and os.arch "amd64".
     */
    public static synchronized Path setUp() throws IOException {
        if (library != null) {
            return library;
        }
        Path temp = Files.createTempDirectory("controllerplay-host");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(temp)));
        System.setProperty("java.io.tmpdir", temp.toString());
        String arch = System.getProperty("os.arch").matches("aarch64|arm64") ? "arm64" : "x64";
        Path file = Files.createDirectories(temp.resolve("controller-play-native")).resolve(NATIVE_NAME);
        try (InputStream in = ClassLoader.getSystemResourceAsStream("linux/" + arch + "/org/lwjgl/sdl/libSDL3.so")) {
            if (in == null) {
                throw new IOException("libSDL3.so for linux/" + arch + " is not on the class path (lwjgl-sdl natives jar)");
            }
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        Path bundle = temp.resolve("bundled-sdl3.jar");
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(bundle))) {
            jar.putNextEntry(new JarEntry("controllerplay/native/windows-x64/SDL3.dll"));
            Files.copy(file, jar);
        }
        // The boot class path is searched before the class path, so the mod's resource reads as this file.
        Agent.instrumentation.appendToBootstrapClassLoaderSearch(new JarFile(bundle.toFile()));
        System.setProperty("org.lwjgl.sdl.libname", file.toString());
        // JNA, the JDK's ProcessImpl (JNA's NativeLibrary runs ldconfig) and LWJGL read the real platform
        // once, and LWJGL loads SDL from the file, before the names change.
        com.sun.jna.NativeLibrary.getProcess();
        org.lwjgl.system.Platform.get();
        SDLVersion.SDL_GetVersion();
        System.setProperty("os.name", "Windows 11");
        System.setProperty("os.arch", "amd64");
        library = file;
        return file;
    }

    private static void delete(Path dir) {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
            // Left for the system's temp cleaning.
        }
    }
}
