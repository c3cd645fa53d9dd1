package app.remote;

import X2.h_2;

import data.ContentRepository;

/**
 * 역할: 라이브 이벤트 페칭 코루틴의 continuation
 */
public final class FetchLiveEventsContinuation extends c3.c_2 {

    public final ContentRepository repository;
    public int label;
    public Object result;

    public FetchLiveEventsContinuation(ContentRepository repository, a3.e_2 completion) {
        super(completion);
        this.repository = repository;
    }

    /**
     * Sets result and label's sign bit before re-entering fetchLiveEvents(this). The suspend
     * marker passes through unwrapped; any other outcome is wrapped in h_2.
     */
    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        Object outcome = repository.fetchLiveEvents(this);
        if (outcome == b3.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new h_2(outcome);
    }
}
