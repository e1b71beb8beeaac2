/*
 * A page of home-screen articles with the server's total. Each entry has title, image, pin flag,
 * counts, the current user's like, author, keywords and publish time. Only likeCount and like can
 * be changed after reading, so a like and its count can be updated together on the entry already
 * held.
 */
package com.garviria.zznc.bean.http.resp;

import java.util.List;

/**
 * 首页文章列表
 */
public class HomeArticleGetResp {
    private int total;
    private List<InfoBean> list;

    public int getTotal() {
        return total;
    }

    public List<InfoBean> getList() {
        return list;
    }

    public static class InfoBean {
        private int id;
        private String title;
        private String subtitle;
        private String img;
        private boolean pinned;
        private int likeCount;
        private int commentCount;
        /**
         * 当前用户的点赞，未点赞时为null
         */
        private Like like;
        private Author author;
        private List<String> keywords;
        /**
         * 发布时间，毫秒
         */
        private String publishedTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImg() {
            return img;
        }

        public boolean isPinned() {
            return pinned;
        }

        public int getLikeCount() {
            return likeCount;
        }

        /**
         * Nothing links this to like, so whoever changes one must change the other itself.
         */
        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public Like getLike() {
            return like;
        }

        public void setLike(Like like) {
            this.like = like;
        }

        public Author getAuthor() {
            return author;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        /**
         * Milliseconds held as a string; parse it as a long before doing arithmetic.
         */
        public String getPublishedTime() {
            return publishedTime;
        }

        /**
         * Has no fields: null means the current user has not liked the article, and any instance
         * means they have.
         */
        public static class Like {
        }

        /**
         * A read-only author summary with only avatar and nickname.
         */
        public static class Author {
            private String avatar;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
