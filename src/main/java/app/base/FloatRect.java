package app.base;

/**
 * Represents a rectangle.
 */
public class FloatRect {

	/**
	 * <pre>
	 * This is the left property of the FloatRect class 
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public float left;

	/**
	 * <pre>
	 * This is the top property of the FloatRect class 
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public float top;

	/**
	 * <pre>
	 * This is the right property of the FloatRect class 
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public float right;

	/**
	 * <pre>
	 * This is the bottom property of the FloatRect class 
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public float bottom;

	/**
	 * <pre>
	 * This is a constructor of the FloatRect class and it takes the following parameters to build the geometrical figure 
	 * 
	 * @param left this is first parameter of the FloatRect constructor 
	 * @param top this is second parameter of the FloatRect constructor
	 * @param right this is third parameter of the FloatRect constructor
	 * @param bottom this is fourth parameter of the FloatRect constructor
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public FloatRect(float left, float top, float right, float bottom) {
		// Stored as given: nothing checks left <= right or top <= bottom, so a width or height
		// computed from these can be negative. The empty constructor leaves all four edges at 0.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * <pre>
	 * This is an empty constructor of the FloatRect class 
	 * 
	 * @see FloatRect
	 * </pre>
	 */
	public FloatRect() {
	}

}
