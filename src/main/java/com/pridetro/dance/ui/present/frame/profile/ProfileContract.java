/*
 * Declares the contract between the profile screen and its presenter. The presenter requests sign
 * data, submits a sign action and fetches likes/fans counts, and the view receives each answer
 * through its matching result method.
 */
package com.pridetro.dance.ui.present.frame.profile;

import android.widget.TextView;

import com.pridetro.dance.domain.home.profile.MemberLikesFansDomain;
import com.pridetro.dance.domain.home.profile.MemberSignDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class ProfileContract {

    public interface NetView extends BaseNetView {
        void resultGetSign(MemberSignDomain data);//获取签到结果
        void resultAddSign();//签到
        void resultLikesFans(MemberLikesFansDomain data);//点赞、粉丝、关注结果
    }

    public void test() {
        ((TextView) null).setOnClickListener(null);
    }


    /**
     * Each request method pairs with one NetView result method. ProfilePresent implements these by
     * calling ProfileNetModel and keeping the returned Disposable.
     */
    public interface Presenter extends BasePresenter<ProfileContract.NetView> {
        void requestAddSign();
        void requestGetSign();
        void requestGetLikesFans();
    }
}
