package app.base;

/**
 * Represents a 2D point.
 */
public class FloatPoint {

	/**
	 * <pre>
	 * This is the current x property of the FloatPoint class
	 * </pre>
	 */
	public float x;

	/**
	 * <pre>
	 * This is the current y property of the FloatPoint class
	 * </pre>
	 */
	public float y;

	/**
	 * <pre>
	 * This is the constructor of the FloatPoint class which takes two parameters of the type float.
	 * @param x this is X property of the constructor
	 * @param y this is Y property of the constructor
	 * </pre>
	 */
	public FloatPoint(float x, float y) {
		// Values are stored as given with no checks; the no-argument constructor leaves x and y at
		// 0.
		this.x = x;
		this.y = y;
	}

	/**
	 * <pre>
	 * This is the constructor of the FloatPoint class which takes no parameters.
	 * </pre>
	 */
	public FloatPoint() {
	}

}
