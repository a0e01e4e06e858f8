/*
 * Finds the device's current position and loads a location list for it, then hands the list to the
 * view. getLocation asks LocationUtil for a position and turns it into a text coordinate. It
 * passes that text to getLocationList, which runs the API call on an IO thread and handles the
 * result on the main thread. The subscription is registered through addDisposable.
 */
package com.pridetro.dance.create.mvp.presenters

import android.location.Location
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.LocationUtil
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.mvp.contract.ChooseLocationContract
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseLocationPresenterImpl : ChooseLocationContract.Presenter() {

    override fun getLocation() {
        LocationUtil.getLocationLL(object : LocationUtil.CallBack {
            override fun locationSuccess(location: Location?) {
                // A null position ends the flow here, so no request is sent and the view gets no
                // callback.
                if (location == null) return
                // Latitude comes first, joined by a comma: latitude 31.2 and longitude 121.5 give
                // "31.2,121.5".
                val ll: String = location.latitude.toString() + "," + location.longitude
                getLocationList(ll)
            }

            // A failed position lookup sends no request and does not notify the view.
            override fun locationError() {}
        })
    }

    override fun getLocationList(location: String) {
        val observable = ApiHelper.getInstance().getLocationList(location)
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<LocationListResp?>() {
                    override fun onSuccess(locationListResp: LocationListResp?) {
                        // mView is checked because the response arrives later, on the main thread,
                        // and the view may be null by then.
                        if (mView != null) {
                            mView.getLocationListResp(locationListResp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            // The view is shown the message as a toast and then gets a newly built
                            // response that carries the error code and message. This way
                            // getLocationListResp receives both outcomes.
                            val resp = LocationListResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.showToast(msg)
                            mView.getLocationListResp(resp)
                        }
                    }
                }))
    }

}
