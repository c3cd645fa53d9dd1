package app.remote;

import C3.C_2;
import C3.D_2;
import C3.G_2;
import C3.I_2;
import C3.z_2;

import X2.g_2;
import X2.m_2;

import c3.h_2;

import com.google.gson.Gson;

import data.ContentRepository;

import j3.p_2;

import java.util.concurrent.TimeUnit;

import app.stream.model.LiveEventResponse;

import t3.y_2;

/**
 * 역할: 라이브 이벤트 데이터 수신 및 역직렬화 코루틴
 *
 * 상세 작동 원리:
 * 1. "live_events_url" 값을 읽어 요청 URL로 사용
 * 2. "X-Netsom-Pass" 헤더에 접근 패스를 추가
 * 3. 응답 본문을 Gson으로 LiveEventResponse로 변환하고 이벤트 목록을 Result 객체로 감싸서 반환
 */
public final class FetchLiveEventsWork extends h_2 implements p_2 {

    public final ContentRepository repository;

    public FetchLiveEventsWork(ContentRepository repository, a3.e_2 completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public a3.e_2 create(Object value, a3.e_2 continuation) {
        return new FetchLiveEventsWork(repository, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FetchLiveEventsWork) create((y_2) p1, (a3.e_2) p2)).invokeSuspend(m_2.a);
    }

    /**
     * Each error, including an empty URL, a non-success status or a missing body, becomes a g_2
     * wrapped in X2.h_2 instead of propagating.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        b3.a_2 coroutineSuspended = b3.a_2.COROUTINE_SUSPENDED;
        // Runs outside the try, so anything thrown here escapes unwrapped.
        H2.b_2.e0(result);

        Object eventsResult;

        try {
            String url = ContentRepository.getSecureUrl(repository, "live_events_url");
            if (url.length() == 0) {
                Exception noUrlError = new Exception("Secure URL not found");
                Object failure = new g_2(noUrlError);
                eventsResult = new X2.h_2(failure);
                return eventsResult;
            }

            C_2 liveEventsReq = new C_2();
            liveEventsReq.f(url);
            String authPass = ContentRepository.getAccessPass(repository);
            // The access pass is fetched and attached per request.
            liveEventsReq.c.a("X-Netsom-Pass", authPass);
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range for C3.c_2; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            liveEventsReq.b(new C3.c_2(false, false, maxAgeSeconds, -1, false, false, false, -1, -1, false, false, false, null));
            D_2 builtRequest = liveEventsReq.a();
            G_2 response = ((z_2) repository.httpClient).a(builtRequest).f();
            if (!response.i()) {
                Exception netError = new Exception("Failed to fetch events: HTTP " + response.v);
                Object failure = new g_2(netError);
                eventsResult = new X2.h_2(failure);
                return eventsResult;
            }
            I_2 responseBody = response.y;
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new g_2(nullBodyError);
                eventsResult = new X2.h_2(failure);
                return eventsResult;
            }
            String jsonResponse = responseBody.c();
            // An empty body makes Gson return null, so getLiveEvents() throws and the catch
            // reports a failure.
            LiveEventResponse wrapper =
                    ((Gson) repository.gson).fromJson(jsonResponse, LiveEventResponse.class);
            // The event list is returned as parsed, with no filtering, unlike the channel fetch.
            eventsResult = new X2.h_2(wrapper.getLiveEvents());
        } catch (Exception e) {
            Object failure = new g_2(e);
            eventsResult = new X2.h_2(failure);
        }

        return eventsResult;
    }
}
