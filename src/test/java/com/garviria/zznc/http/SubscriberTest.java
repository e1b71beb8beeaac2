/*
 * Checks two response handlers. AbstractBaseSubscriber unwraps HttpResp and reports success only
 * when ret is "0". BaseSubsriber reports HTTP errors and logs the user out on 401 or 403. Both
 * record into the shared calls list, so each assert checks order as well as content. The @After
 * logout stops the LoginUser singleton from carrying a token into later tests.
 */
package com.garviria.zznc.http;

import com.garviria.zznc.bean.task.LoginUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscription;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscriberTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void logout() {
        LoginUser.get().logout();
    }

    private final AbstractBaseSubscriber<String> wrapped = new AbstractBaseSubscriber<String>() {
        @Override
        public void onRequestFailed(Throwable t) {
            calls.add("failed:" + t.getMessage());
        }

        @Override
        public void onRequestSuccess(String info) {
            calls.add("success:" + info);
        }
    };

    private final BaseSubsriber<String> plain = new BaseSubsriber<String>() {
        @Override
        public void onRequestSuccess(String data) {
        }

        @Override
        public void onRequestFailed(Throwable t) {
            calls.add("failed:" + LoginUser.get().isLogin());
        }

        @Override
        public void onRequestSubscribe(Subscription s) {
        }
    };

    /**
     * The TypeToken keeps the generic type for Gson, so info is parsed as a String inside
     * HttpResp.
     */
    private static HttpResp<String> resp(String json) {
        return new Gson().fromJson(json, new TypeToken<HttpResp<String>>() {
        }.getType());
    }

    @Test
    public void wrappedResponsesSucceedOnlyWithRetZero() {
        wrapped.onNext(resp("{\"ret\": \"0\", \"info\": \"周刊\"}"));
        wrapped.onNext(resp("{\"ret\": \"1\", \"msg\": \"已下架\"}"));
        // A response with no ret at all counts as a failure, and its msg is still passed on.
        wrapped.onNext(resp("{\"msg\": \"没有结果\"}"));
        assertEquals(Arrays.asList("success:周刊", "failed:已下架", "failed:没有结果"), calls);
    }

    @Test
    public void onlyA401Or403LogsOutAfterTheFailureIsReported() {
        // The token is set again each round because 401 and 403 clear it. The expected list shows
        // onRequestFailed still sees isLogin() true on 401 and 403, so logout comes after the
        // failure is reported; 500 keeps the user logged in.
        for (int code : new int[]{500, 401, 403}) {
            LoginUser.get().setToken("token");
            plain.onError(new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("text/plain"), ""))));
            calls.add(code + ":" + LoginUser.get().isLogin());
        }
        assertEquals(Arrays.asList("failed:true", "500:true", "failed:true", "401:false", "failed:true", "403:false"), calls);
    }
}
