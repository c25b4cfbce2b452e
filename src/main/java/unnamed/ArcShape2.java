/*
 * Builds a peaked three-point outline as a continuation shape, from a radius stored slightly below
 * the value given.
 */
package unnamed;

public final class ArcShape2 extends ContinuationInterceptorKey {

    public final float radius;

    public ArcShape2(float radius) {
        super(0);
        this.radius = radius - 0.001f;
    }

    @Override
    public final void buildPath(float left, float right, float y, ArcPathBuilder builder) {
        // For a stored radius r, the half-width and rise are both r/√2 and the peak sits at r -
        // √2·r; with r = 10 the path runs (right-7.07, 2.93), (right, -4.14), (right+7.07, 2.93).
        double d = 2;
        float radius = (float) (((Math.sqrt(d) * this.radius) / d));
        float sqrt = (float) Math.sqrt(Math.pow(this.radius, d) - Math.pow(radius, d));
        float sqrt2 = (float) (-(Math.sqrt(d) * this.radius - this.radius));
        builder.reset(right - radius, sqrt + sqrt2, 270.0f, 0.0f);
        builder.lineTo(right, sqrt2);
        builder.lineTo(right + radius, sqrt + sqrt2);
    }
}
