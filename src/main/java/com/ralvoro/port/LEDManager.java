/*
 * An abstract LED control; subclasses implement show for the red, green and blue values.
 */
package com.ralvoro.port;

//LED灯类
public abstract class LEDManager {
    public abstract void show(int red, int green, int blue);
}
