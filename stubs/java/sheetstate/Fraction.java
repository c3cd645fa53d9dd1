/* Stand-in (stubs/): the interpolation fraction Material keeps in its private drawable and text helpers. */
package sheetstate;

public class Fraction {
    public float value;

    public void setInterpolation(float fraction) {
        value = fraction;
    }

    public void setExpansionFraction(float fraction) {
        value = fraction;
    }
}
