/*
 * Fragment base for screens that show a pull-to-refresh RecyclerView list. Its initUI sets up the
 * presenter/model pair, a vertical list and an XRefreshView. Pull-down is routed to loadInitData
 * and load-more to the subclass's loadMoreData. Becoming visible, through onResume or being
 * unhidden, calls the fragmentVisibleToUser hook, and small helpers toggle the empty view and
 * refresh directions.
 */
package com.pridetro.dance.ui.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.pridetro.dance.R;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.util.TUtil;

public abstract class BaseListFragment<T extends BasePresenter, E extends NetTaskModel> extends BaseFragment {

    /**
     * These two fields are filled only by initMvp, which initUI calls first.
     */
    protected T mPresenter;
    protected E mModel;
    /**
     * Injected by BaseListFragment_ViewBinding against the fragment's root view, using the
     * framework library's recycler id.
     */
    @BindView(com.aldelin.framework.R.id.recycler)
    protected RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    protected XRefreshView refreshLayout;
    @BindView(R.id.ll_root)
    protected View ll_root;

    protected abstract void setMyAdapter();

    protected abstract void loadMoreData();

    protected void onPullDownUpRefreshComplete(){}

    /**
     * Binds presenter and model only when both are non-null and this fragment implements
     * BaseNetView.
     */
    private void initMvp() {
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null && mModel != null && this instanceof BaseNetView) {
            mPresenter.bindTaskAndView(mModel, (BaseNetView) this);
        }
    }

    @Override
    protected void initUI() {
        initMvp();
        // setMyAdapter runs after the layout manager is set, so subclasses can attach an adapter
        // right away.
        recycler.setHasFixedSize(true);
        refreshLayout.setPullLoadEnable(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        setMyAdapter();
        // Auto load-more stays on while release-to-load is off, so loadMoreData is triggered by
        // reaching the end rather than by a release gesture.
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
        // The isPullDown and isSilence arguments are ignored; both paths simply call the subclass
        // loaders.
        refreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadInitData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMoreData();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment counts as becoming visible, in the same way as onResume.
        if (!hidden)
            fragmentVisibleToUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentVisibleToUser();
    }

    @Override
    protected void fragmentVisibleToUser() {

    }

    public void setMyListBacgroud(int color) {
        ll_root.setBackgroundColor(color);
    }

    @Override
    public void setEmptyMessage(boolean isShow) {
        // Looks in this fragment's own root view rather than the activity, and does nothing before
        // that view exists.
        if (viewRoot == null) return;
        View view = viewRoot.findViewById(R.id.rl_empty);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each toggle below is null-guarded, so it does nothing until the refresh view has been bound.
     */
    protected void closePullUpRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setPullLoadEnable(false);
        }
    }

    protected void closePullDownRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnable(false);
        }
    }

    protected void openPullDownRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnable(true);
        }
    }

    protected void openPullUpRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setPullLoadEnable(true);
        }
    }
}
