/*
 * Pairs the settings presenter's requests with the view callbacks that carry their results. The
 * avatar upload returns a server file path, the profile edit and user-info fetch return a
 * UserDomain, and the organization lookup by city returns a list of companies.
 */
package com.pridetro.dance.ui.present.frame.profile.settings;

import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class SettingsContract {

    public interface Presenter extends BasePresenter<NetView>{
        void requestUploadHead(String path);
        void requestEditUser(String name,String nickName,String sex,String faceUrl,
                             String number,String company, String provinceId, String cityId);
        void requestUserInfo();
        void requestGetOrganizationList(String cityId);
    }

    public interface NetView extends BaseNetView{
        void resultUpdateFile(String filePath);
        void resultUpdate(UserDomain userDomain);
        void resultUserInfo(UserDomain userDomain);
        void resultOrganList(List<CompanyDomain> companyList);
    }

}
