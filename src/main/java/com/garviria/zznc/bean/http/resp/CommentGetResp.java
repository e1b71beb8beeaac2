/*
 * A page of comments as the server returns it, with a reported total and the comments in this
 * page. The outer class is read-only, while each comment has setters, so a comment already held
 * can be edited in place, for example its like and like count. total is the server's figure and
 * need not equal the size of list.
 */
package com.garviria.zznc.bean.http.resp;

import java.util.List;

/**
 * 评论列表
 */
public class CommentGetResp {
    private int total;
    private List<CommentDetail> list;

    public int getTotal() {
        return total;
    }

    public List<CommentDetail> getList() {
        return list;
    }

    /**
     * Unlike the outer class, it has a setter for each field, so an instance can be built or
     * changed locally as well as read from a response.
     */
    public static class CommentDetail {
        private int id;
        private Author author;
        /**
         * 评论时间，毫秒
         */
        private String createTime;
        private String content;
        /**
         * 当前用户的点赞，未点赞时为null
         */
        private Like like;
        /**
         * This counts everyone's likes, while like is only the current user's. Nothing ties the
         * two together, so a caller that changes one must change the other itself.
         */
        private int likeCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Author getAuthor() {
            return author;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        /**
         * Returns the raw string; parse it as a long count of milliseconds before comparing or
         * formatting times.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Like getLike() {
            return like;
        }

        public void setLike(Like like) {
            this.like = like;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * Only the author's avatar and nickname, both settable.
         */
        public static class Author {
            private String avatar;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * Has no fields, so only null or non-null carries meaning: any instance means the current
         * user liked the comment.
         */
        public static class Like {
        }
    }
}
