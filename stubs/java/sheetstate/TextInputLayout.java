/* Stand-in (stubs/): holds the collapsing hint's expansion that Material's TextInputLayout keeps private. */
package sheetstate;

public class TextInputLayout {
    public final Fraction collapsingTextHelper = new Fraction();
}
