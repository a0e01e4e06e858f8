/*
 * Runs the profile-settings screen. Each request method builds its parameters, starts a call on
 * SettingsNetModel and keeps the returned Disposable. The net model reports back through the typed
 * onSuccess* methods or through the shared start, finish, failure and system-error callbacks, and
 * these drive the view. bindTaskAndView must run before any request, because the request methods
 * use netTask without a null check. onDestroy disposes every pending call and drops both
 * references, so no later result reaches the view.
 */
package com.pridetro.dance.ui.present.frame.profile.settings;

import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain;
import com.pridetro.dance.domain.profile.SocialsDomain;
import com.pridetro.dance.domain.profile.UserDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingPresent implements SettingsContract.Presenter, LoadTaskCallBack<List<SocialsDomain>> {

    protected SettingsNetModel netTask;
    protected SettingsContract.NetView addview;

    /**
     * Every request adds its subscription here, and entries stay until onDestroy even after their
     * call has completed.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    /**
     * The net model hands results to the onSuccess* methods below, so this generic success
     * callback only hides the progress indicator.
     */
    @Override
    public void onSuccess(List<SocialsDomain> result) {
        this.addview.hideProgress();

    }

    /**
     * Only the rows of the organization page reach the view; the paging fields are not used.
     */
    public void onSuccessCompanyList(BaseDataList<CompanyDomain> pageList){
        this.addview.resultOrganList(pageList.rows);
    }

    public void onSuccessUserInfo(UserDomain userDomain){
        this.addview.resultUserInfo(userDomain);
    }

    public void onSuccessFilePath(String serverPath){
        if (addview != null) this.addview.resultUpdateFile(serverPath);
        this.addview.hideProgress();
    }

    public void onSuccessUpdate(UserDomain userDomain){
        if (addview != null) this.addview.resultUpdate(userDomain);
        this.addview.hideProgress();
    }


    @Override
    public void onReload() {
        if (addview != null) this.addview.reload();
    }

    @Override
    public void onFinish() {
        if (addview != null) this.addview.hideProgress();
    }

    @Override
    public void onFailed() {
        if (addview != null) this.addview.error();
    }

    /**
     * Only non-OK response codes arrive here; while a view is bound, it is told of the error and a
     * failure message is shown.
     */
    @Override
    public void onSysError(BaseHR baseHR) {
        if (addview != null) {
            this.addview.apiError(baseHR);
            MyViewTool.showFailMsg(baseHR,"");
        }
    }

    @Override
    public void onStart() {
        if (addview != null) this.addview.showProgress();
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTask, SettingsContract.NetView addview) {
        this.netTask = (SettingsNetModel) netTask;
        this.addview = addview;
    }

    @Override
    public void onDestroy() {
        for(Disposable disposable: disposables){
            if(!disposable.isDisposed()) disposable.dispose();
        }
        disposables.clear();

        addview = null;
        netTask = null;

    }

    @Override
    public void requestUploadHead(String path) {
        Disposable disposable = netTask.executeUpdateFile(this,path);
        disposables.add(disposable);
    }

    @Override
    public void requestEditUser(String name, String nickName, String sex, String faceUrl,
                                String number, String company, String provinceId, String cityId) {
        String companyId = company;

        // An empty or null company is sent as organization id "0": company "" gives
        // organizationId=0, while "12" is sent unchanged.
        if (TextUtils.isEmpty(company)) companyId = "0";
        // The server's parameter names differ from the argument names: number is sent as idCard,
        // faceUrl as image and cityId as zoneId.
        Map<String ,String > map = new HashMap<>();
        map.put("name",name);
        map.put("nickName",nickName);
        map.put("sex",sex);
        map.put("image",faceUrl);
        map.put("idCard",number);
        map.put("organizationId",companyId);
        map.put("provinceId",provinceId);
        map.put("zoneId",cityId);

        Disposable disposable = netTask.executeEditUser(this,map);
        disposables.add(disposable);
    }

    @Override
    public void requestUserInfo() {
        Disposable disposable = netTask.executeUserInfo(this);
        disposables.add(disposable);
    }

    @Override
    public void requestGetOrganizationList(String cityId) {
        Map<String ,String > map = new HashMap<>();
        map.put("zoneId",cityId);
        // Asks once for page 1 with up to 200 organizations, and no further pages are requested.
        map.put("pageNum",1+"");
        map.put("pageSize",200+"");
        Disposable disposable = netTask.executeOrg(this,map);
        disposables.add(disposable);
    }
}
