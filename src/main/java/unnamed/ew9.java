/*
 * Holds ten derived float values that never change after construction. The shared instance k is
 * computed once, when the class loads, from ProtocolUtil's white point, adaptation matrix and
 * background luminance. The static block multiplies the white point by the 3x3 matrix to get
 * per-channel white values. It computes a degree factor clamped to [0, 1] and per-channel factors,
 * then a luminance factor fl and its fourth root, the ratio n, z, nbb and aw, and passes them all
 * to the constructor.
 */
package unnamed;

public final class ew9 {
    public static final ew9 k;
    public final float f;
    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;
    public final float[] g;
    public final float h;
    public final float i;
    public final float j;

    // Default viewing conditions derived from the white point and background luminance.
    static {
        float[] whitePoint = ProtocolUtil.whitePoint;
        float adaptingLuminance = (float) (ProtocolUtil.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = ProtocolUtil.adaptationMatrix;
        float whiteX = whitePoint[0];
        float[] row0 = matrix[0];
        // rW, gW and bW are the dot products of the matrix's rows 0, 1 and 2 with the white point.
        float rFromX = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float rFromXY = row0[1] * whiteY + rFromX;
        float whiteZ = whitePoint[2];
        float rW = row0[2] * whiteZ + rFromXY;
        float[] row1 = matrix[1];
        float gFromX = row1[0] * whiteX;
        float gFromXY = row1[1] * whiteY + gFromX;
        float gW = row1[2] * whiteZ + gFromXY;
        float[] row2 = matrix[2];
        float bFromX = whiteX * row2[0];
        float bFromXY = whiteY * row2[1] + bFromX;
        float bW = whiteZ * row2[2] + bFromXY;
        // The exponential term is always positive, so the raw degree is below 1. The clamp below
        // bounds it to [0, 1].
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // This blends between 100 / channel white at degree 1 and a plain 1 at degree 0.
        float rD = 100.0F / rW * degree + 1.0F - degree;
        float gD = 100.0F / gW * degree + 1.0F - degree;
        float bD = 100.0F / bW * degree + 1.0F - degree;
        float[] rgbD = {rD, gD, bD};
        // Example: an adapting luminance of 0 gives kFactor 1 and kFactor4 1, so the complement is
        // 0 and fl becomes 0.
        float kFactor = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float kFactor4 = kFactor * kFactor * kFactor * kFactor;
        float kFactor4Complement = 1.0F - kFactor4;
        float fl = 0.1F * kFactor4Complement * kFactor4Complement * (float) Math.cbrt(adaptingLuminance * 5.0) + kFactor4 * adaptingLuminance;
        // n is the background luminance relative to the white point's second component, and z and
        // nbb both derive from it.
        float n = ProtocolUtil.backgroundLuminance() / whitePoint[1];
        double nValue = n;
        float z = (float) Math.sqrt(nValue) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(nValue, 0.2);
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42), (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)};
        float rAF = rgbAFactors[0];
        float gAF = rgbAFactors[1];
        float bAF = rgbAFactors[2];
        // Each channel is compressed as x * 400 / (x + 27.13), which stays below 400 for positive
        // x.
        float[] rgbA = {rAF * 400.0F / (rAF + 27.13F), gAF * 400.0F / (gAF + 27.13F), 400.0F * bAF / (bAF + 27.13F)};
        float redGreenSum = rgbA[0] * 2.0F + rgbA[1];
        float aw = (rgbA[2] * 0.05F + redGreenSum) * nbb;
        // nbb fills both the nbb and ncb slots, and the fixed values 0.69 and 1.0 fill c and nc.
        k = new ew9(n, aw, nbb, nbb, 0.69F, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    /**
     * Field names differ from parameter names: f holds n, a holds aw, b and c hold nbb and ncb, d
     * and e hold c and nc, g holds rgbD, h holds fl, i holds flRoot and j holds z.
     */
    public ew9(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.f = n;
        this.a = aw;
        this.b = nbb;
        this.c = ncb;
        this.d = c;
        this.e = nc;
        this.g = rgbD;
        this.h = fl;
        this.i = flRoot;
        this.j = z;
    }
}
