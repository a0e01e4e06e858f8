/*
 * Pages through the match list. getListNew cancels pending requests and starts again at page 1
 * with a new search, and getListMore asks for the next page with the same search. MatchNetModel
 * calls onSuccess or an error callback on the main thread. pageIndex is the shared state:
 * onSuccess reads it to pick resultListNew or resultListMore, and the error callbacks roll it
 * back.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.match.HomeMatchDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchPresent implements MatchContract.Presenter,
        LoadTaskCallBack<BaseDataList<HomeMatchDomain>> {
    protected MatchContract.NetView addview;
    protected MatchNetModel netTask;
    protected List<Disposable> disposables = new ArrayList<>();
    /**
     * 1-based page of the latest request, sent as pageNum.
     */
    private int pageIndex = 1;
    /**
     * Search text from the latest getListNew, reused by getListMore so later pages keep the same
     * filter; an empty value sends no search key.
     */
    private String mySearch = "";

    @Override
    public void onSuccess(BaseDataList<HomeMatchDomain> data) {
        if (addview != null) {
            // A full page means more may follow: 20 rows gives hasMore true, and 13 rows gives
            // false.
            boolean hasMore = data.rows.size() < 20 ? false : true;
            // Page 1 goes to resultListNew, and any higher page goes to resultListMore.
            if (pageIndex <= 1) {
                addview.resultListNew(data.rows, hasMore);
            } else {
                addview.resultListMore(data.rows, hasMore);
            }
            addview.hideProgress();
        }
    }

    @Override
    public void onFinish() {
        if (addview != null) {
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        // Stepping back lets the next getListMore retry the same page: if page 3 fails, pageIndex
        // drops to 2, so the retry asks for page 3 again. Page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (addview != null) {
            addview.apiError(hr);
            // Reload is triggered here because MatchNetModel does not call onReload itself.
            onReload();
        }
    }

    /**
     * Like onSysError, but with no reload and no page rollback.
     */
    public void onSysBannerError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTaskModel, MatchContract.NetView view) {
        netTask = (MatchNetModel) netTaskModel;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();

        addview = null;
        netTask = null;
    }

    @Override
    public void getListNew(String mySearch) {
        // Cancelling first keeps a slower earlier response, such as a pending page 2, from
        // arriving after pageIndex is reset to 1 and being shown as the new list.
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
        pageIndex = 1;
        this.mySearch = mySearch;
        Map<String, String> param = new HashMap<>(5);
        if (!TextUtils.isEmpty(this.mySearch)) {
            param.put("search", this.mySearch);
        }
        param.put("pageNum", "" + pageIndex);
        // Must match the 20 used when onSuccess computes hasMore.
        param.put("pageSize", "20");

        Disposable disposable = netTask.execute(this, param);
        disposables.add(disposable);
    }

    @Override
    public void getListMore() {
        // Raised before the request is sent; a failed request steps it back.
        pageIndex++;
        Map<String, String> param = new HashMap<>(5);
        if (!TextUtils.isEmpty(this.mySearch)) {
            param.put("search", mySearch);
        }
        param.put("pageNum", "" + pageIndex);
        param.put("pageSize", "20");

        Disposable disposable = netTask.execute(this, param);
        disposables.add(disposable);
    }
}
