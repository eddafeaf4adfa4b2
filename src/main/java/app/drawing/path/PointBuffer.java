/*
 * Fixed buffer of interleaved x,y floats with room for 10000 points, plus an integer mode tag.
 * size counts floats, not points, and reset only rewinds it without clearing the data.
 */
package app.drawing.path;

public class PointBuffer {
	public PointBuffer() {
		points = new float[10000 * 2];
		size = 0;
	}

	public  int mode;
	public  int size;
	public float[] points;
	/**
	 * Writing past the 20000 floats throws ArrayIndexOutOfBoundsException, since the array never
	 * grows.
	 */
	public  void addPoint(float x, float y) {
		points[size] = x;
		points[size + 1] = y;
		size += 2;
	}
	public  void reset() {
		size = 0;
	}
	public  int getMode() {
		return mode;
	}
	public  void setMode(int mode) {
		this.mode = mode;
	}
	public  int getSize() {
		return size;
	}
}
