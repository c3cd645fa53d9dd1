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

import app.stream.model.AppConfig;

import kotlinx.coroutines.CoroutineScope;

/**
 * 역할: 원격 앱 설정 데이터 페칭
 *
 * 상세 작동 원리:
 * 1. 설정 JSON 엔드포인트에 GET 요청 전송
 * 2. 응답 본문을 JSON 문자열로 추출
 * 3. Gson 인스턴스를 통해 AppConfig 데이터 객체로 변환
 * 4. 성공/실패 여부를 Result 객체로 감싸서 반환
 */
public final class FetchConfigWork extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContentRepository repository;

    public FetchConfigWork(ContentRepository repository, Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new FetchConfigWork(repository, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FetchConfigWork) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Every outcome comes back as a value, and only a Result.Failure marks failure. Callers
     * therefore never see an exception from building, sending or parsing the request.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs outside the try, so whatever it throws is not wrapped.
        ResultKt.throwOnFailure(result);

        Object configResult;

        try {
            Request.Builder request = new Request.Builder();
            String url = ContentRepository.getSecureUrl(repository, "config_url");
            if (url.length() == 0) {
                Exception noUrlError = new Exception("Secure URL not found");
                return new Result.Failure(noUrlError);
            }
            request.url(url);
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range before it is passed to CacheControl; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            request.cacheControl(new CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS).build());
            Request builtRequest = request.build();
            Response response = ((OkHttpClient) repository.httpClient).newCall(builtRequest).execute();
            // Any unsuccessful status fails with response.code() in the message, and the body is not
            // read.
            if (!response.isSuccessful()) {
                response.close();
                Exception httpError = new Exception("Failed to fetch config: HTTP " + response.code());
                Object failure = new Result.Failure(httpError);
                configResult = failure;
                return configResult;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new Result.Failure(nullBodyError);
                configResult = failure;
                return configResult;
            }
            String jsonResponse = responseBody.string();
            AppConfig appConfigData =
                    ((Gson) repository.gson).fromJson(jsonResponse, AppConfig.class);
            configResult = appConfigData;
        } catch (Exception e) {
            Object failure = new Result.Failure(e);
            configResult = failure;
        }

        return configResult;
    }
}
