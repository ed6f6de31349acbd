// Stand-in for Fabric Loader's mixin weaving (see README): a Java agent that starts Mixin and weaves every class as it loads.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    private static IMixinTransformer transformer;
    /** The JVM's instrumentation, for Native to put this machine's SDL3 ahead of the mod's. */
    static Instrumentation instrumentation;

    private Agent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        try {
            start(instrumentation);
        } catch (Throwable error) {
            // An exception out of premain aborts the JVM with a native assertion: report it and stop plainly.
            System.err.println("Mixin could not start:");
            error.printStackTrace();
            System.exit(1);
        }
    }

    private static void start(Instrumentation instrumentation) throws Exception {
        Agent.instrumentation = instrumentation;
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (JsonObject mod : modJsons()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
        environment.setSide(MixinEnvironment.Side.CLIENT);
        // A mixin whose target class is missing fails the start instead of giving a warning.
        environment.setOption(MixinEnvironment.Option.DEBUG_TARGETS, true);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.createTransformer();
        // Mixin prepares its configs on the first class it sees: do it now, so their errors stop the start here.
        try (InputStream self = Agent.class.getResourceAsStream("Agent.class")) {
            transformer.transformClassBytes(Agent.class.getName(), Agent.class.getName(), self.readAllBytes());
        }
        instrumentation.addTransformer(new Weaver());
    }

    /** Every fabric.mod.json on the class path, parsed. */
    static List<JsonObject> modJsons() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Loads every mixin target not loaded yet, so a target that no longer fits fails now. */
    static void audit() {
        if (transformer != null) {
            transformer.audit(MixinEnvironment.getCurrentEnvironment());
        }
    }

    private static final class Weaver implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                ProtectionDomain domain, byte[] bytes) {
            if (name == null || redefined != null || loader == null
                    || loader == ClassLoader.getPlatformClassLoader()
                    || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")
                    || name.startsWith("host/")) {
                return null;
            }
            String dotted = name.replace('/', '.');
            try {
                return transformer.transformClassBytes(dotted, dotted, bytes);
            } catch (Throwable error) {
                // The JVM would ignore this and load the class unwoven; bytes without the class-file magic make it fail instead.
                System.err.println("Mixin could not weave " + dotted + ":");
                error.printStackTrace();
                return new byte[] {0, 0, 0, 0};
            }
        }
    }
}
