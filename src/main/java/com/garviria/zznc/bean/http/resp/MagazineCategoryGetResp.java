/*
 * One category of a magazine's table of contents, with its name, image and articles. Each article
 * carries full content, counts, author, keywords, block, like and pin flag. Everything here is
 * read-only. Article, Author, Block and Like match the nested types in MagazineCategoryBean field
 * for field, and those have setters.
 */
package com.garviria.zznc.bean.http.resp;

import java.util.List;

/**
 * 杂志目录的一个分类及其文章
 */
public class MagazineCategoryGetResp {
    private String name;
    private String img;
    private List<Article> articles;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * Same fields as MagazineCategoryBean.Article, so a value read here can be copied across one
     * setter per field.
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
         * Kept as the server's raw string and not parsed here.
         */
        private String publishedTime;
        private Author author;
        private List<String> keywords;
        /**
         * The name and image of a block the server attaches to the article.
         */
        private Block block;
        /**
         * Unlike the empty Like types in the home and comment responses, this one carries a time.
         */
        private Like like;
        private boolean pinned;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getPublishedTime() {
            return publishedTime;
        }

        public Author getAuthor() {
            return author;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public Block getBlock() {
            return block;
        }

        public Like getLike() {
            return like;
        }

        public boolean isPinned() {
            return pinned;
        }

        /**
         * A fuller author record than the home list's, adding id and intro.
         */
        public static class Author {
            private int id;
            private String nickname;
            private String avatar;
            private String intro;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getIntro() {
                return intro;
            }
        }

        public static class Block {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        public static class Like {
            /**
             * Raw string from the server; its format is not checked here.
             */
            private String time;

            public String getTime() {
                return time;
            }
        }
    }
}
