package com.garviria.zznc;

import com.garviria.zznc.bean.http.resp.LoginGetResp;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.http.HttpAPI;
import com.garviria.zznc.http.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * Points the app at a fresh stand-in API server for one test, and leaves no user or subscriber
 * behind for the next.
 */
public class ApiServerRule extends ExternalResource {
    private ApiServer server;
    private ApiServer emptyServer;

    @Override
    protected void before() throws IOException {
        server = ApiServer.start(0);
        use(server);
    }

    @Override
    protected void after() {
        LoginUser.get().logout();
        server.stop();
        if (emptyServer != null) {
            emptyServer.stop();
        }
        System.clearProperty(HttpAPI.BASE_URL_PROPERTY);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    public void use(ApiServer apiServer) {
        System.setProperty(HttpAPI.BASE_URL_PROPERTY, apiServer.getUrl());
    }

    /**
     * Back to this rule's server after use(another) or useDeadServer().
     */
    public void useOwnServer() {
        use(server);
    }

    /**
     * A server with no articles or comments, and journal 3 with an empty catalogue.
     */
    public void useEmptyServer() throws IOException {
        File data = File.createTempFile("empty", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"users\": [], \"articles\": [], \"comments\": [],"
                + " \"journals\": [{\"id\": 3, \"catalog\": []}]}").getBytes("UTF-8"));
        emptyServer = ApiServer.start(0, data.getPath());
        use(emptyServer);
    }

    /**
     * Nothing listens on port 1, so every call fails.
     */
    public void useDeadServer() {
        System.setProperty(HttpAPI.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }

    /**
     * Logs the reader of the data file in with a token the server knows.
     */
    public LoginUser login() {
        LoginGetResp resp = HttpAPI.get(HttpUrl.getOauthUrl()).wechatLogin("wx-code-reader").blockingFirst();
        LoginUser.get().setToken(resp.getId());
        LoginUser.get().setNickname(resp.getUser().getNickname());
        return LoginUser.get();
    }
}
