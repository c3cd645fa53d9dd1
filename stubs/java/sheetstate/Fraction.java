/* Stand-in (stubs/): the interpolation fraction Material keeps in its private drawable and text helpers. */
package sheetstate;

public class Fraction {
    public float value;

    public void o(float fraction) {
        value = fraction;
    }

    public void k(float fraction) {
        value = fraction;
    }
}
