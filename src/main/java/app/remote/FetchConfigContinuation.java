package app.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import data.ContentRepository;

/**
 * 역할: 앱 설정 페칭 코루틴의 continuation
 */
public final class FetchConfigContinuation extends ContinuationImpl {

    public final ContentRepository repository;
    public int label;
    public Object result;

    public FetchConfigContinuation(ContentRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    /**
     * Sets result and label's sign bit before re-entering fetchConfig(this). The suspend marker
     * passes through unwrapped; any other outcome is handed on as it is.
     */
    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        Object outcome = repository.fetchConfig(this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return outcome;
    }
}
