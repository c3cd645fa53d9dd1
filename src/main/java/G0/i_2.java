package G0;

/**
 * View binding of the match card: s the card, t the button, u the away logo, v the home logo, w the away name,
 * x the competition, y the countdown, z the home name, A the status.
 */
public final class i_2 {
    public final Object s;
    public final Object t;
    public final Object u;
    public final Object v;
    public final Object w;
    public final Object x;
    public final Object y;
    public final Object z;
    public final Object A;

    public i_2(Object card, Object button, Object awayLogo, Object homeLogo, Object awayText, Object competitionText,
               Object countdownText, Object homeText, Object statusText) {
        this.s = card;
        this.t = button;
        this.u = awayLogo;
        this.v = homeLogo;
        this.w = awayText;
        this.x = competitionText;
        this.y = countdownText;
        this.z = homeText;
        this.A = statusText;
    }
}
