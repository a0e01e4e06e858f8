/*
 * Implements the framework's common-provider interface by forwarding each call to an app-side
 * helper: toasts go to MyViewTool, collected data to the DataCollectHelper singleton, page flags
 * to DataCollectionConfig keyed by class name, and the gray-topic status to CommonUtils. The class
 * keeps no state of its own.
 */
package com.pridetro.dance.provider;

import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.kit.ICommonProvider;
import com.pridetro.dance.collection.DataCollectionConfig;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.DataCollectHelper;

public class CommonProvider implements ICommonProvider {
    @Override
    public void showToast(String content) {
        MyViewTool.showToast(content);
    }

    @Override
    public void addDataCollection(DataCollectBean data) {
        DataCollectHelper.INSTANCE.addData(data);
    }

    @Override
    public String getDataCollectionFlag(String className) {
        return DataCollectionConfig.getPageFlag(className);
    }

    @Override
    public int getGrayTopicStatus() {
        return CommonUtils.getGrayTopicStatus();
    }
}
