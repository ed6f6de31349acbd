package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs after packaging, on the mod's jar itself. */
class BundledLibraryIT {
    private static final String RESOURCE = "controllerplay/native/windows-x64/SDL3.dll";

    @Test
    void theJarBundlesSdl3AndNoStandIn(@TempDir Path temp) throws Exception {
        try (JarFile jar = new JarFile("target/controllerplay.jar")) {
            try (InputStream input = jar.getInputStream(jar.getJarEntry(RESOURCE))) {
                assertTrue(sha256(input.readAllBytes()).startsWith("789a8bac"));
            }
            assertTrue(jar.stream().filter(entry -> entry.getName().endsWith(".class"))
                    .allMatch(entry -> entry.getName().startsWith("com/sellerel/controllerplay/")));
        }

        // Off Windows the backend is skipped, so the check pretends to be Windows x64, once JNA has
        // read the real platform.
        com.sun.jna.NativeLibrary.getProcess();
        String os = System.getProperty("os.name"), arch = System.getProperty("os.arch"), tmp = System.getProperty("java.io.tmpdir");
        System.setProperty("os.name", "Windows 11");
        System.setProperty("os.arch", "amd64");
        System.setProperty("java.io.tmpdir", temp.toString());
        try {
            // The library cannot load here, so the backend reports no pad after extracting it.
            assertNull(new SdlControllerBackend().poll());
            Path extracted = temp.resolve("controller-play-native/SDL3-controllerplay-3.4.2-789a8bac.dll");
            assertTrue(sha256(Files.readAllBytes(extracted)).startsWith("789a8bac"));
            FileTime old = FileTime.fromMillis(0);
            Files.setLastModifiedTime(extracted, old);
            assertNull(new SdlControllerBackend().poll());
            assertEquals(old, Files.getLastModifiedTime(extracted), "an extracted library is reused");
            // Another file under the name is never loaded: the bundled library takes its place.
            Files.writeString(extracted, "placed");
            assertNull(new SdlControllerBackend().poll());
            assertTrue(sha256(Files.readAllBytes(extracted)).startsWith("789a8bac"));
        } finally {
            System.setProperty("os.name", os);
            System.setProperty("os.arch", arch);
            System.setProperty("java.io.tmpdir", tmp);
        }
    }

    private static String sha256(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
    }
}
