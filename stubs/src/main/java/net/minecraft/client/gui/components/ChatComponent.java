// Stand-in for Minecraft's ChatComponent (see README): only the way a chat screen is opened.
package net.minecraft.client.gui.components;

public class ChatComponent {
    public enum ChatMethod {
        MESSAGE
    }
}
