package com.aldelin.framework.kit;

import com.aldelin.framework.bean.DataCollectBean;

/**
 * App services the framework needs: toasts, page data collection and the gray-page switch.
 */
public interface ICommonProvider {
    void showToast(String content);

    void addDataCollection(DataCollectBean data);

    /**
     * The collection page name for a class's simple name, or empty when the page is not tracked.
     */
    String getDataCollectionFlag(String className);

    /**
     * Non-zero means pages are shown in grayscale.
     */
    int getGrayTopicStatus();
}
