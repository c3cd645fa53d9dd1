package app.channellist;

import java.util.Comparator;

import app.stream.model.LiveEvent;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * As a function, a match's sort key (its state: live, upcoming, ended; target is the adapter). As a comparator,
 * the order by the key that target, such a function, gives.
 */
public final class MatchStateOrder implements Function1, Comparator {
    public final Object target;

    public MatchStateOrder(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object match) {
        return MatchAdapter.getMatchState((MatchAdapter) target, (LiveEvent) match);
    }

    @Override
    public int compare(Object first, Object second) {
        Function1 key = (Function1) target;
        return ComparisonsKt.compareValues((Comparable) key.invoke(first), (Comparable) key.invoke(second));
    }
}
