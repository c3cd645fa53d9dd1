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

import app.stream.model.AppConfig;

import t3.y_2;

/**
 * 역할: 원격 앱 설정 데이터 페칭
 *
 * 상세 작동 원리:
 * 1. 설정 JSON 엔드포인트에 GET 요청 전송
 * 2. 응답 본문을 JSON 문자열로 추출
 * 3. Gson 인스턴스를 통해 AppConfig 데이터 객체로 변환
 * 4. 성공/실패 여부를 Result 객체로 감싸서 반환
 */
public final class FetchConfigWork extends h_2 implements p_2 {

    public final ContentRepository repository;

    public FetchConfigWork(ContentRepository repository, a3.e_2 completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public a3.e_2 create(Object value, a3.e_2 continuation) {
        return new FetchConfigWork(repository, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FetchConfigWork) create((y_2) p1, (a3.e_2) p2)).invokeSuspend(m_2.a);
    }

    /**
     * Every outcome comes back as an X2.h_2 value, and only a g_2 inside marks failure. Callers
     * therefore never see an exception from building, sending or parsing the request.
     */
    @Override
    public Object invokeSuspend(Object result) {
        ContentRepository repository = this.repository;
        b3.a_2 coroutineSuspended = b3.a_2.COROUTINE_SUSPENDED;
        // Runs outside the try, so whatever it throws is not wrapped.
        H2.b_2.e0(result);

        Object configResult;

        try {
            C_2 request = new C_2();
            request.f("https://api.service.example/config.json");
            long maxAge = TimeUnit.SECONDS.toSeconds(60);
            // Keeps the long within int range before it is passed to C3.c_2; 60 stays 60.
            int maxAgeSeconds = maxAge > (long) Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) maxAge;
            request.b(new C3.c_2(false, false, maxAgeSeconds, -1, false, false, false, -1, -1, false, false, false, null));
            D_2 builtRequest = request.a();
            G_2 response = ((z_2) repository.httpClient).a(builtRequest).f();
            // Any unsuccessful status fails with response.v in the message, and the body is not
            // read.
            if (!response.i()) {
                Exception httpError = new Exception("Failed to fetch config: HTTP " + response.v);
                Object failure = new g_2(httpError);
                configResult = new X2.h_2(failure);
                return configResult;
            }
            I_2 responseBody = response.y;
            if (responseBody == null) {
                Exception nullBodyError = new Exception("Empty response");
                Object failure = new g_2(nullBodyError);
                configResult = new X2.h_2(failure);
                return configResult;
            }
            String jsonResponse = responseBody.c();
            AppConfig appConfigData =
                    ((Gson) repository.gson).fromJson(jsonResponse, AppConfig.class);
            configResult = new X2.h_2(appConfigData);
        } catch (Exception e) {
            Object failure = new g_2(e);
            configResult = new X2.h_2(failure);
        }

        return configResult;
    }
}
