// Stand-in for Fabric Loader's client start (see README): runs each mod's client entrypoints from fabric.mod.json.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;

public final class Loader {
    private Loader() {
    }

    /** Calls onInitializeClient() on every class named in entrypoints.client, then loads all mixin targets. */
    public static void start() throws Exception {
        for (JsonObject mod : Agent.modJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                Class<?> type = Class.forName(name.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        Agent.audit();
    }
}
