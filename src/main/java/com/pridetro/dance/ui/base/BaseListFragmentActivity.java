/*
 * Activity base for full-screen pull-to-refresh lists. It supplies the base_view_list layout, and
 * its initUI creates the presenter/model pair and sets up an XRefreshView around a vertical
 * RecyclerView. Pull-down is routed to loadInitData and load-more to the subclass's loadMoreData.
 * Subclasses provide the adapter and the paging logic, and use the helpers here for empty text and
 * for turning refresh directions on or off.
 */
package com.pridetro.dance.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.pridetro.dance.R;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.util.TUtil;

/**
 * Extends the base type with the same T and E; these mPresenter and mModel fields hide the base
 * class's fields of the same name. The base onCreate fills its own pair before initUI fills these.
 */
public abstract class BaseListFragmentActivity<T extends BasePresenter, E extends NetTaskModel> extends BaseFragmentActivity<T, E> {

    protected T mPresenter;
    protected E mModel;
    @BindView(com.aldelin.framework.R.id.recycler)
    protected RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    protected XRefreshView refreshLayout;
    @BindView(R.id.ll_root)
    protected View ll_root;
    protected TextView line,emptyTv;

    @Override
    protected void initView() {
        // BaseFragmentActivity.onCreate calls this before ButterKnife.bind, so the recycler,
        // refreshLayout and ll_root bindings resolve against this layout.
        setContentView(R.layout.base_view_list);
    }

    protected abstract void setMyAdapter();

    protected abstract void loadMoreData();

    protected void onPullDownUpRefreshComplete() {
    }

    /**
     * Fills this class's own mPresenter and mModel pair when both are non-null and the activity
     * implements BaseNetView.
     */
    private void initMvp() {
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null && mModel != null && this instanceof BaseNetView) {
            mPresenter.bindTaskAndView(mModel, (BaseNetView) this);
        }
    }

    public void setMyListBacgroud(int color) {
        ll_root.setBackgroundColor(color);
    }

    @Override
    protected void initUI() {
        initMvp();
        // The thin divider and the empty text view are optional in the layout, so both lookups may
        // return null.
        line = findViewById(R.id.common_line_thin_tv);
        emptyTv = findViewById(R.id.tv_empty);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
        recycler.setHasFixedSize(true);
        refreshLayout.setPullLoadEnable(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached only after the fixed-size flag and the linear layout manager are
        // in place.
        setMyAdapter();
        refreshLayout.setAutoLoadMore(true);
        //设置刷新完成后头部停留时间
        refreshLayout.setPinnedTime(1000);
        //支持横向滑动
        refreshLayout.setMoveForHorizontal(true);
        //关闭释放加载更多
        refreshLayout.enableReleaseToLoadMore(false);

        refreshLayout.enableRecyclerViewPullUp(true);
        refreshLayout.enablePullUpWhenLoadCompleted(true);
        //设置滚动监听器
        refreshLayout.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down reloads from the start through loadInitData; reaching the end calls
                // loadMoreData.
                loadInitData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMoreData();
            }
        });

    }

    /**
     * Does nothing if the layout has no tv_empty view.
     */
    protected void setEmptyTxt(String txt) {
        if (emptyTv != null) {
            emptyTv.setText(txt);
        }
    }


    @Override
    public void setEmptyMessage(boolean isShow) {
        View view = findViewById(R.id.rl_empty);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }


    }

    protected boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * These toggles call refreshLayout without a null check, so they rely on the binding done in
     * onCreate.
     */
    protected void closePullUpRefresh() {
        refreshLayout.setPullLoadEnable(false);
    }

    protected void closePullDownRefresh() {
        refreshLayout.setPullRefreshEnable(false);
    }

    protected void openPullDownRefresh() {
        refreshLayout.setPullRefreshEnable(true);
    }

    protected void openPullUpRefresh() {
        refreshLayout.setPullLoadEnable(true);
    }
}
