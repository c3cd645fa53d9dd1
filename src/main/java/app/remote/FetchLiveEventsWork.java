package app.remote;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.gson.Gson;

import data.ContentRepository;

import kotlin.jvm.functions.Function2;

import java.util.concurrent.TimeUnit;

import app.stream.model.LiveEventResponse;

import kotlinx.coroutines.CoroutineScope;

/**
 * 역할: 라이브 이벤트 데이터 수신 및 역직렬화 코루틴
 *
 * 상세 작동 원리:
 * 1. "live_events_url" 값을 읽어 요청 URL로 사용
 * 2. "X-Netsom-Pass" 헤더에 접근 패스를 추가
 * 3. 응답 본문을 Gson으로 LiveEventResponse로 변환하고 이벤트 목록을 Result 객체로 감싸서 반환
 */
public final class FetchLiveEventsWork extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContentRepository repository;

    public FetchLiveEventsWork(ContentRepository repository, Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new FetchLiveEventsWork(repository, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FetchLiveEventsWork) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Each error, including an empty URL, a non-success status or a missing body, is returned as a
     * Result.Failure instead of propagating.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs outside the try, so anything thrown here escapes unwrapped.
        ResultKt.throwOnFailure(result);

        Object eventsResult;

        try {
            String url = ContentRepository.getSecureUrl(repository, "live_events_url");
            if (url.length() == 0) {
                Exception noUrlError = new Exception("Secure URL not found");
                Object failure = new Result.Failure(noUrlError);
                eventsResult = failure;
                return eventsResult;
            }

            Request.Builder liveEventsReq = new Request.Builder();
            liveEventsReq.url(url);
            String authPass = ContentRepository.getAccessPass(repository);
            // The access pass is fetched and attached per request.
            liveEventsReq.addHeader("X-Netsom-Pass", authPass);
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range for CacheControl; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            liveEventsReq.cacheControl(new CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS).build());
            Request builtRequest = liveEventsReq.build();
            Response response = ((OkHttpClient) repository.httpClient).newCall(builtRequest).execute();
            if (!response.isSuccessful()) {
                response.close();
                Exception netError = new Exception("Failed to fetch events: HTTP " + response.code());
                Object failure = new Result.Failure(netError);
                eventsResult = failure;
                return eventsResult;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new Result.Failure(nullBodyError);
                eventsResult = failure;
                return eventsResult;
            }
            String jsonResponse = responseBody.string();
            // An empty body makes Gson return null, so getLiveEvents() throws and the catch
            // reports a failure.
            LiveEventResponse wrapper =
                    ((Gson) repository.gson).fromJson(jsonResponse, LiveEventResponse.class);
            // The event list is returned as parsed, with no filtering, unlike the channel fetch.
            eventsResult = wrapper.getLiveEvents();
        } catch (Exception e) {
            Object failure = new Result.Failure(e);
            eventsResult = failure;
        }

        return eventsResult;
    }
}
