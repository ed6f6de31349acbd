// Stand-in for Minecraft's OptionInstance (see README): one option value with get()/set().
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String key;
    private T value;

    public OptionInstance(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T get() { return value; }

    public void set(T value) { this.value = value; }

    public String getKey() { return key; }
}
