package app.drawing.path;

public class Smoother  {
	public  float spacing;
	public  float[] previous;
	public  float[] current;

	/**
	 * The first call only records the point. Each later call emits points along a curve ending at
	 * the midpoint between the last two inputs, so output trails input by half a segment.
	 */
	public void smoothTo(float x, float y, PointBuffer points) {
		if (previous == null) {
			previous = new float[]{x, y};
			current = new float[]{x, y};
			points.addPoint(x, y);
			return;
		}

		float xc = (current[0] + x) / 2;
		float yc = (current[1] + y) / 2;
		float xp = previous[0];
		float yp = previous[1];
		float xe = current[0];
		float ye = current[1];

		double distance = Math.sqrt((xc - xp) * (xc - xp) + (yc - yp) * (yc - yp));
		// Roughly one point per spacing units; without a positive spacing only the midpoint is added.
		// Example: distance 10, spacing 3 gives count 4, so three inner points plus the midpoint.
		int count = spacing > 0 ? (int) Math.ceil(distance / spacing) : 1;

		// Quadratic curve from the previous midpoint, controlled by the last point, to the new midpoint
		float t, u, xm, ym;
		float c1, c2, c3;
		for (int i = 1; i < count; ++i) {
			t =  (float) i / count;
			u = 1 - t;

			c1 = t * u * 2;
			c2 = t * t;
			c3 = u * u;

			xm = c1 * xe + c2 * xc + c3 * xp;
			ym = c1 * ye + c2 * yc + c3 * yp;
			points.addPoint(xm, ym);
		}
		points.addPoint(xc, yc);

		previous[0] = xc;
		previous[1] = yc;
		current[0] = x;
		current[1] = y;
	}
	public  void reset() {
		current = previous = null;
	}
	public  void setSpacing(float spacing) {
		this.spacing = spacing;
	}
}
