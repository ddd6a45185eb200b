// Stand-in for Minecraft's options: the four movement keys.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping();
    public final KeyMapping keyDown = new KeyMapping();
    public final KeyMapping keyLeft = new KeyMapping();
    public final KeyMapping keyRight = new KeyMapping();
}
