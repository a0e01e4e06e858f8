package com.aldelin.framework.kit;

import android.text.TextUtils;

import com.aldelin.framework.bean.DataActionBean;
import com.aldelin.framework.bean.DataCollectBean;

/**
 * The page records that BaseActivity and BaseFragment keep while a page is on show.
 */
public final class DataCollectKit {
    private DataCollectKit() {
    }

    /**
     * A new record with an empty action when the app tracks this page (the provider gives a page
     * name for its class's simple name); null otherwise.
     */
    public static DataCollectBean begin(Class<?> page) {
        ICommonProvider provider = AppKit.getCommonProvider();
        if (provider == null) {
            return null;
        }
        String flag = provider.getDataCollectionFlag(page.getSimpleName());
        if (TextUtils.isEmpty(flag)) {
            return null;
        }
        DataCollectBean bean = new DataCollectBean();
        bean.setAction(new DataActionBean());
        bean.setPageName(flag);
        bean.setEnterTime(System.currentTimeMillis());
        return bean;
    }

    /**
     * Stamps the leave time on the record and hands it to the app.
     */
    public static void end(DataCollectBean bean) {
        ICommonProvider provider = AppKit.getCommonProvider();
        if (bean != null && provider != null) {
            bean.setOutTime(System.currentTimeMillis());
            provider.addDataCollection(bean);
        }
    }
}
