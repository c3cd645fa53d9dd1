package u;

import java.util.Comparator;

import app.channellist.MatchAdapter;
import app.stream.model.LiveEvent;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/** Kind 2: a match's sort key (its state: live, upcoming, ended). Kind 3: the order by the key in target. */
public final class f_2 implements Function1, Comparator {
    public final int kind;
    public final Object target;

    public f_2(int kind, Object target) {
        this.kind = kind;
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
