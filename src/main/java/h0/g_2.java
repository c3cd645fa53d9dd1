package h0;

/** View binding of the channel card: s the card, t the favourite icon, u the logo, v the category, w the name. */
public final class g_2 {
    public Object s;
    public Object t;
    public Object u;
    public Object v;
    public Object w;
}
