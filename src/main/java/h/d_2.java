package h;

/** View binding of the category header row: t the root, u the category text, v the action text. */
public final class d_2 {
    public final Object t;
    public final Object u;
    public final Object v;

    public d_2(Object root, Object categoryText, Object actionText, int layoutKind, int flags) {
        this.t = root;
        this.u = categoryText;
        this.v = actionText;
    }
}
