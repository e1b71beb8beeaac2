/*
 * One row of a magazine table of contents. Besides type it has category-style fields (name, img,
 * count) and one Article under the plural name articles. The nested types match
 * MagazineCategoryGetResp's article, author, block and like field for field, with setters where
 * the response has getters, so rows are filled one value at a time. Category rows and article rows
 * can share one list.
 */
package com.garviria.zznc.bean.task;

import java.util.List;

/**
 * 杂志目录的一行：type 0 是分类，type 1 是文章
 */
public class MagazineCategoryBean {
    /**
     * Only 0 and 1 are described; nothing here rejects other values, so readers should treat any
     * other value as unknown.
     */
    private int type;
    private String name;
    private String img;
    /**
     * Set by the caller; it is not derived from any list here.
     */
    private int count;
    /**
     * Holds a single Article despite its name, and stays null on rows where it was never set.
     */
    private Article articles;

    public int getType() {
        return type;
    }

    /**
     * Must be set explicitly: an int field defaults to 0, so a row never set reads as a category
     * row.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Article getArticles() {
        return articles;
    }

    public void setArticles(Article articles) {
        this.articles = articles;
    }

    /**
     * A settable copy of the response's article; only id, title, subtitle and img can be read
     * back.
     */
    public static class Article {
        private int id;
        private String title;
        private String subtitle;
        private String content;
        private String img;
        private int commentCount;
        private int likeCount;
        /**
         * Kept as the server's string, not parsed.
         */
        private String publishedTime;
        private Author author;
        private List<String> keywords;
        private Block block;
        private Like like;
        /**
         * Defaults to false when never set.
         */
        private boolean pinned;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setPublishedTime(String publishedTime) {
            this.publishedTime = publishedTime;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show here.
         */
        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public void setBlock(Block block) {
            this.block = block;
        }

        public void setLike(Like like) {
            this.like = like;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        /**
         * Same four fields as the response's Author, filled through setters only.
         */
        public static class Author {
            private int id;
            private String nickname;
            private String avatar;
            private String intro;

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }

        /**
         * Name and image of the article's block, copied from the response.
         */
        public static class Block {
            private String name;
            private String img;

            public void setName(String name) {
                this.name = name;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Carries the like's time as the server's string.
         */
        public static class Like {
            private String time;

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
