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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.stream.model.Channel;
import app.stream.model.ChannelResponse;

import kotlinx.coroutines.CoroutineScope;

/**
 * 역할: 채널 데이터 페칭 및 활성 채널 필터링 코루틴
 *
 * 상세 작동 원리:
 * 1. "channels_url" 값을 읽어 요청 URL로 사용
 * 2. "X-Netsom-Pass" 헤더에 접근 패스를 추가
 * 3. 응답 본문을 Gson으로 ChannelResponse로 변환
 * 4. 활성 상태의 채널만 추출하여 Result 객체로 감싸서 반환
 */
public final class FetchChannelsWork extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContentRepository repository;

    public FetchChannelsWork(ContentRepository repository, Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new FetchChannelsWork(repository, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FetchChannelsWork) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Same failure handling as the other fetches: each error is returned as a Result.Failure
     * instead of propagating.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        Object channelListResult;

        try {
            String url = ContentRepository.getSecureUrl(repository, "channels_url");
            // An empty URL fails before any request is built.
            if (url.length() == 0) {
                Exception noUrlError = new Exception("Secure URL not found");
                Object failure = new Result.Failure(noUrlError);
                channelListResult = failure;
                return channelListResult;
            }
            Request.Builder channelListReq = new Request.Builder();
            channelListReq.url(url);
            String authPass = ContentRepository.getAccessPass(repository);
            // The access pass is read and attached on every call.
            channelListReq.addHeader("X-Netsom-Pass", authPass);
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range for CacheControl; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            channelListReq.cacheControl(new CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS).build());
            Request builtRequest = channelListReq.build();
            Response response = ((OkHttpClient) repository.httpClient).newCall(builtRequest).execute();
            if (!response.isSuccessful()) {
                response.close();
                Exception netError = new Exception("Failed to fetch channels: HTTP " + response.code());
                Object failure = new Result.Failure(netError);
                channelListResult = failure;
                return channelListResult;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new Result.Failure(nullBodyError);
                channelListResult = failure;
                return channelListResult;
            }
            String jsonResponse = responseBody.string();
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
            channelListResult = activeChannels;
        } catch (Exception e) {
            Object failure = new Result.Failure(e);
            channelListResult = failure;
        }

        return channelListResult;
    }
}
