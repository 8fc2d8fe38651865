package robbie.davis.keyboard.nkolanguage;

/**
 * Receives shake gestures and raw acceleration samples.
 */
public interface Davis_SakeListener {

	/**
	 * Called when the shake gesture is detected.
	 * 
	 * @param force
	 *            the acceleration
	 */
	void onShake(float force);

	void onAccelerationChanged(float x, float y, float z);
}
