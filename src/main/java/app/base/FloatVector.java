package app.base;

/**
 * Represents a 2D vector.
 */
public class FloatVector {

	/**
	 * <pre>
	 * This is the property of x of the FloatVector class 
	 * 
	 * @see FloatVector
	 * </pre>
	 */
	public float x;

	/**
	 * <pre>
	 * This is the property of y of the FloatVector class 
	 * 
	 * @see FloatVector
	 * </pre>
	 */
	public float y;
}
