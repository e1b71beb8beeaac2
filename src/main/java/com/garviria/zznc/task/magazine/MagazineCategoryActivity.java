/*
 * Shows one magazine's categories and their articles as a single list. The magazine arrives as a
 * serializable intent extra, and its id is sent to the presenter. The presenter answers through
 * showMagazineCategorySuccess or showMagazineCategoryFailed, and the loading view switches between
 * loading, empty, failed and content states. On success the nested server response is flattened
 * into one row list. That list is given to a new adapter together with the magazine, which the
 * adapter shows as a top header.
 */
package com.garviria.zznc.task.magazine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseLoadingActivity;
import com.garviria.zznc.bean.http.resp.MagazineCategoryGetResp;
import com.garviria.zznc.bean.task.MagazineBean;
import com.garviria.zznc.bean.task.MagazineCategoryBean;
import com.garviria.zznc.view.LoadingView;
import com.garviria.zznc.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MagazineCategoryActivity extends BaseLoadingActivity implements MagazineCatergoryContract.View {


    private TitleView view_title;
    private RecyclerView recyclerView;
    private MagazineCatergoryContract.Presenter mPresenter;

    /**
     * Intent extra key under which callers must put a MagazineBean; onCreate reads its id straight
     * away.
     */
    public static final String MAGAZINE = "magazine";
    private MagazineBean magazineBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class sets no content view itself; the layout is supplied through getLayoutResId.
        view_title = findViewById(R.id.view_title);
        view_title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        magazineBean = (MagazineBean) getIntent().getSerializableExtra(MAGAZINE);
        // mPresenter is only assigned in setPresenter, so the request two lines down relies on
        // this constructor calling it back.
        new MagazineCategoryPresenter(this);
        mLoadingView.startLoading();
        mPresenter.getMagazineCategoryList(magazineBean.getId());

        // Retry after a failure and retry from the empty state both repeat the same request with
        // the same magazine id.
        mLoadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                mPresenter.getMagazineCategoryList(magazineBean.getId());
            }
        });

        mLoadingView.setOnEmptyListener(new LoadingView.OnEmptyListener() {
            @Override
            public void onReload() {
                mLoadingView.startLoading();
                mPresenter.getMagazineCategoryList(magazineBean.getId());
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_magazine_category;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(MagazineCatergoryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    /**
     * Flattens categories into one row list in server order. Each category adds a type-0 row
     * holding its name, image and article count, followed by one type-1 row per article. For
     * categories A with 2 articles and B with 1, the result is A, a1, a2, B, b1, five rows. The
     * adapter uses these type values as its view types.
     */
    private List<MagazineCategoryBean> initCategory(List<MagazineCategoryGetResp> magazineCategoryGetResps) {
        List<MagazineCategoryBean> magazineCategoryBeans = new ArrayList<>();
        for (int i = 0; i < magazineCategoryGetResps.size(); i++) {
            MagazineCategoryBean magazineCategoryBean;
            MagazineCategoryGetResp magazineCategoryGetResp = magazineCategoryGetResps.get(i);

            magazineCategoryBean = new MagazineCategoryBean();
            magazineCategoryBean.setType(0);
            magazineCategoryBean.setName(magazineCategoryGetResp.getName());
            magazineCategoryBean.setImg(magazineCategoryGetResp.getImg());
            // The count is the number of articles actually delivered in this response.
            magazineCategoryBean.setCount(magazineCategoryGetResp.getArticles().size());
            magazineCategoryBeans.add(magazineCategoryBean);

            for (int j = 0; j < magazineCategoryGetResp.getArticles().size(); j++) {
                MagazineCategoryGetResp.Article articleResp = magazineCategoryGetResp.getArticles().get(j);
                MagazineCategoryBean mcb = new MagazineCategoryBean();

                // Plain article fields are copied as they are. The nested author, block and like
                // objects are built only when the response has them, so otherwise they stay null
                // on the bean.
                MagazineCategoryBean.Article articleBean = new MagazineCategoryBean.Article();
                articleBean.setId(articleResp.getId());
                articleBean.setTitle(articleResp.getTitle());
                articleBean.setSubtitle(articleResp.getSubtitle());
                articleBean.setContent(articleResp.getContent());
                articleBean.setImg(articleResp.getImg());
                articleBean.setCommentCount(articleResp.getCommentCount());
                articleBean.setLikeCount(articleResp.getLikeCount());
                articleBean.setPublishedTime(articleResp.getPublishedTime());

                // 添加作者，否则空指针异常
                if (articleResp.getAuthor() != null) {
                    MagazineCategoryBean.Article.Author author = new MagazineCategoryBean.Article.Author();
                    author.setId(articleResp.getAuthor().getId());
                    author.setNickname(articleResp.getAuthor().getNickname());
                    author.setAvatar(articleResp.getAuthor().getAvatar());
                    author.setIntro(articleResp.getAuthor().getIntro());
                    articleBean.setAuthor(author);
                }

                articleBean.setKeywords(articleResp.getKeywords());

                // 添加block，否则空指针异常
                if (articleResp.getBlock() != null) {
                    MagazineCategoryBean.Article.Block block = new MagazineCategoryBean.Article.Block();
                    block.setName(articleResp.getBlock().getName());
                    block.setImg(articleResp.getBlock().getImg());
                    articleBean.setBlock(block);
                }

                // 添加like，否则空指针异常
                if (articleResp.getLike() != null) {
                    MagazineCategoryBean.Article.Like like = new MagazineCategoryBean.Article.Like();
                    like.setTime(articleResp.getLike().getTime());
                    articleBean.setLike(like);
                }

                // Article rows carry type 1 and no category name or image of their own.
                articleBean.setPinned(articleResp.isPinned());
                mcb.setType(1);
                mcb.setArticles(articleBean);
                magazineCategoryBeans.add(mcb);
            }
        }
        return magazineCategoryBeans;
    }

    @Override
    public void showMagazineCategorySuccess(List<MagazineCategoryGetResp> magazineCategoryGetResps) {
        // A null or empty response shows the empty state, whose listener retries the request.
        if (magazineCategoryGetResps == null || magazineCategoryGetResps.size() == 0) {
            mLoadingView.loadingEmpty();
            return;
        }

        // A fresh adapter is built each time, so a retry replaces the whole list instead of adding
        // to it.
        mLoadingView.loadingSuccess();
        List<MagazineCategoryBean> magazineCategoryBeans = initCategory(magazineCategoryGetResps);
        MagazineCategoryAdapter adapter = new MagazineCategoryAdapter(this, magazineCategoryBeans, magazineBean);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMagazineCategoryFailed(Throwable t) {
        // Switches to the failed state; its reload listener sends the request again.
        mLoadingView.loadingFailed();
    }


}
