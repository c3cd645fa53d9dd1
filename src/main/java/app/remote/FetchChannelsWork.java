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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.stream.model.Channel;
import app.stream.model.ChannelResponse;

import t3.y_2;

/**
 * 역할: 채널 데이터 페칭 및 활성 채널 필터링 코루틴
 *
 * 상세 작동 원리:
 * 1. "channels_url" 값을 읽어 요청 URL로 사용
 * 2. "X-Netsom-Pass" 헤더에 접근 패스를 추가
 * 3. 응답 본문을 Gson으로 ChannelResponse로 변환
 * 4. 활성 상태의 채널만 추출하여 Result 객체로 감싸서 반환
 */
public final class FetchChannelsWork extends h_2 implements p_2 {

    public final ContentRepository repository;

    public FetchChannelsWork(ContentRepository repository, a3.e_2 completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public a3.e_2 create(Object value, a3.e_2 continuation) {
        return new FetchChannelsWork(repository, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FetchChannelsWork) create((y_2) p1, (a3.e_2) p2)).invokeSuspend(m_2.a);
    }

    /**
     * Same failure wrapping as the other fetches: each error becomes a g_2 inside X2.h_2 instead
     * of propagating.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        b3.a_2 coroutineSuspended = b3.a_2.COROUTINE_SUSPENDED;
        H2.b_2.e0(result);

        Object channelListResult;

        try {
            String url = ContentRepository.getSecureUrl(repository, "channels_url");
            // An empty URL fails before any request is built.
            if (url.length() == 0) {
                Exception noUrlError = new Exception("Secure URL not found");
                Object failure = new g_2(noUrlError);
                channelListResult = new X2.h_2(failure);
                return channelListResult;
            }
            C_2 channelListReq = new C_2();
            channelListReq.f(url);
            String authPass = ContentRepository.getAccessPass(repository);
            // The access pass is read and attached on every call.
            channelListReq.c.a("X-Netsom-Pass", authPass);
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range for C3.c_2; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            channelListReq.b(new C3.c_2(false, false, maxAgeSeconds, -1, false, false, false, -1, -1, false, false, false, null));
            D_2 builtRequest = channelListReq.a();
            G_2 response = ((z_2) repository.httpClient).a(builtRequest).f();
            if (!response.i()) {
                Exception netError = new Exception("Failed to fetch channels: HTTP " + response.v);
                Object failure = new g_2(netError);
                channelListResult = new X2.h_2(failure);
                return channelListResult;
            }
            I_2 responseBody = response.y;
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new g_2(nullBodyError);
                channelListResult = new X2.h_2(failure);
                return channelListResult;
            }
            String jsonResponse = responseBody.c();
            // For an empty body Gson returns null, so the loop throws and the catch reports a
            // failure rather than an empty list.
            ChannelResponse chanResp =
                    ((Gson) repository.gson).fromJson(jsonResponse, ChannelResponse.class);
            // 활성 채널만 통과
            List<Channel> activeChannels = new ArrayList<>();
            // Inactive channels are dropped and response order is kept. When none are active, the
            // result is a successful empty list.
            for (Channel channel : (Iterable<Channel>) chanResp.getChannels()) {
                if (channel.getActive()) {
                    activeChannels.add(channel);
                }
            }
            channelListResult = new X2.h_2(activeChannels);
        } catch (Exception e) {
            Object failure = new g_2(e);
            channelListResult = new X2.h_2(failure);
        }

        return channelListResult;
    }
}
