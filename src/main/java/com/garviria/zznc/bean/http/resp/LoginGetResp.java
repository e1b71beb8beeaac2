/*
 * Login result with the logged-in user's profile. Its token, ttl and user fields match LoginUser's
 * setters one for one.
 */
package com.garviria.zznc.bean.http.resp;

/**
 * 微信登录：id是访问令牌，ttl是它的有效秒数
 */
public class LoginGetResp {
    private String id;
    private int ttl;
    private User user;

    public String getId() {
        return id;
    }

    public int getTtl() {
        return ttl;
    }

    public User getUser() {
        return user;
    }

    /**
     * This id is the user's int id, separate from the token string held in the outer id.
     */
    public static class User {
        private int id;
        private String avatar;
        private String intro;
        private String nickname;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
