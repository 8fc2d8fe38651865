/*
 * Holds a single static flag, appisOpen, false when the class loads.
 */
package robbie.davis.keyboard.nkolanguage;

public class Davis_NkoUtils {
	public static boolean appisOpen = false;
}
