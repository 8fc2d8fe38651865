/*
 * Holds a float position x, y with an offset dx, dy, which the two-argument constructor leaves at
 * zero.
 */
package robbie.davis.keyboard.nkolanguage;

class Davis_Point {
	float x;
	float y;
	float dx;
	float dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}

	public Davis_Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Davis_Point(float dx, float dy, float x, float y) {
		this.dx = dx;
		this.dy = dy;
		this.x = x;
		this.y = y;
	}
}
