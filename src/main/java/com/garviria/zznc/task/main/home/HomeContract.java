/*
 * Pairs the home feed screen with its presenter. The presenter loads pages, where isRefresh tells
 * whether to start over, and gives or cancels likes. It reports each outcome to the matching View
 * callback and hands back the list position for like results.
 */
package com.garviria.zznc.task.main.home;

import com.garviria.zznc.basic.BasePresenter;
import com.garviria.zznc.basic.BaseView;
import com.garviria.zznc.bean.http.resp.HomeArticleGetResp;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void showHomeArticleSuccess(HomeArticleGetResp homeArticleGetResp,boolean isRefresh);

        void showHomeArticleFailed(Throwable e);

        void giveThumbsUpSuccess(int position);

        void giveThumbsUpFailed(Throwable e);

        void cancelThumbsUpSuccess(int position);

        void cancelThumbsUpFailed(Throwable e);
    }

    interface Presenter extends BasePresenter {

        void getHomeArticle(boolean isRefresh);

        void giveThumbsUp(int articleId,int position);

        void cancelThumbsUp(int articleId, int position);

    }
}
