/*
 * Reads and updates the signed-in user's profile, and runs the network calls that deal with users.
 * Most getters fetch the current UserDomain through MyViewTool.getUserDomain() and fall back to 0
 * or an empty string when there is none. The setters change that same object and write it back
 * through CommDBDAO. Each network method builds a request from ApiHelper, subscribes on the io
 * scheduler and delivers results on the Android main thread. Failures are either logged or turned
 * into a BaseResp carrying the error code and message, so callers get one callback shape. Only the
 * realName form of updateUserInfo changes local state after a reply.
 */
package com.pridetro.dance.utils

import android.text.TextUtils
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UserHelper {
    const val KEY_NICK_NAME = "nickName"
    const val KEY_NAME = "name"
    const val KEY_ID_CARD = "idCard"

    /**
     * Cached user. The first read loads it from CommDBDAO into Config.USERDOMAIN, so later reads
     * skip the database. While the database holds no user, it stays null and every read repeats
     * the load.
     */
    val userDomain: UserDomain?
        get() {
            if (Config.USERDOMAIN == null) Config.USERDOMAIN = CommDBDAO.getInstance().userDomain
            return Config.USERDOMAIN
        }


    /**
     * 获取用户id
     */
    val memberId: Int
        get() {
            val userDomain = MyViewTool.getUserDomain()
            // Yields 0 when no user is available, so callers cannot tell a missing user from an id
            // of 0.
            return if (userDomain != null) userDomain.memberId.toInt() else 0
        }

    /**
     * The property's getter already compiles to getMemberId(), so this function needs another JVM
     * name to avoid a signature clash for Java callers; it simply returns the property.
     */
    @JvmName("memberIdOf")
    fun getMemberId(): Int = memberId

    /**
     * 获取imToken
     */
    fun getImToken(): String {
        val userDomain = MyViewTool.getUserDomain()
        // Returns an empty string, never null, when there is no user.
        return if (userDomain == null) "" else userDomain.imToken
    }

    fun getTel(): String {
        val userDomain = MyViewTool.getUserDomain()
        // The elvis operator gives an empty string both when there is no user and when the stored
        // telephone is null.
        return userDomain?.telephone ?: ""
    }


    /**
     * Renamed on the JVM for the same reason as memberIdOf, because the memberNickName getter
     * already compiles to getMemberNickName().
     */
    @JvmName("memberNickNameOf")
    fun getMemberNickName(): String? = memberNickName

    val memberNickName: String?
        get() {
            val userDomain = MyViewTool.getUserDomain()
            // The empty string is only for a missing user; a present user's nickName is returned
            // as stored, which is why the type stays String?.
            return if (userDomain != null) userDomain.nickName else ""
        }

    fun getMemberName(): String? {
            val userDomain = MyViewTool.getUserDomain()
            // Same fallback as memberNickName: an empty string without a user, otherwise the
            // stored name as is.
            return if (userDomain != null) userDomain.name else ""
        }

    fun getIdCard(): String? {
            val userDomain = MyViewTool.getUserDomain()
            return if (userDomain != null) userDomain.idCard else ""
        }

    /**
     * Changes the current user object in place and then persists it through CommDBDAO. When no
     * user is available it does nothing, so the new name is silently dropped.
     */
    fun setMemberName(name: String) {
        val userDomain = MyViewTool.getUserDomain()
        if (userDomain != null) {
            userDomain.name = name
            CommDBDAO.getInstance().userDomain = userDomain
        }
    }

    /**
     * Same pattern as setMemberName, applied to nickName.
     */
    fun setMemberNickName(nickName: String) {
        val userDomain = MyViewTool.getUserDomain()
        if (userDomain != null) {
            userDomain.nickName = nickName
            CommDBDAO.getInstance().userDomain = userDomain
        }
    }

    fun setIdCard(idCard: String) {
        val userDomain = MyViewTool.getUserDomain()
        if (userDomain != null) {
            userDomain.idCard = idCard
            CommDBDAO.getInstance().userDomain = userDomain
        }
    }

    fun getMemberHeadImg(): String? {
            val userDomain = MyViewTool.getUserDomain()
            return if (userDomain != null) userDomain.image else ""
        }


    /**
     * Parses organizationId as an Int. It returns 0 when there is no user, when the value is
     * empty, or when toInt rejects the text. For example, "12a" gives 0 through the caught
     * exception.
     */
    val organizationId: Int
        get() {
            val userDomain = MyViewTool.getUserDomain()
            if (userDomain != null) {
                if (TextUtils.isEmpty(userDomain.organizationId)) {
                    return 0
                } else {
                    return try {
                        userDomain.organizationId.toInt()
                    } catch (e: Exception) {
                        0
                    }
                }
            }
            return 0
        }

    /**
     * Takes the zone id from organization.matchZoneId, and parse errors are swallowed, leaving 0.
     * If that leaves 0, the organization's organizationId on Config.USERDOMAIN is parsed with
     * toIntOrNull instead. Example: matchZoneId "" and organizationId "7" give 7; both empty give
     * 0.
     */
    val matchZoneId: Int
        get() {
            var zoneId = 0
            val userDomain = MyViewTool.getUserDomain()
            if (userDomain != null && userDomain.organization != null) {
                if (!TextUtils.isEmpty(userDomain.organization!!.matchZoneId)) {
                    try {
                        zoneId = userDomain.organization!!.matchZoneId.toInt()
                    } catch (e: Exception) {

                    }

                }
            }

            // This fallback reads Config.USERDOMAIN directly rather than through userDomain, so it
            // never triggers the database load and sees nothing until that cache has been filled.
            if (zoneId == 0 && Config.USERDOMAIN != null && Config.USERDOMAIN.organization != null && Config.USERDOMAIN.organization!!.organizationId != null) {
                zoneId = Config.USERDOMAIN.organization!!.organizationId.toIntOrNull() ?: 0
            }
            return zoneId
        }


    /**
     * Sends the real name together with the current nickname, using an empty string when no
     * nickname is stored. Only after a reply with code HTTP_OK does it copy the name into the
     * local user through setMemberName. Non-OK replies and failures leave local data unchanged,
     * and only failures are logged.
     */
    fun updateUserInfo(realName: String) {
        val params = HashMap<String?, String?>()
        params[KEY_NAME] = realName
        params[KEY_NICK_NAME] = if (TextUtils.isEmpty(memberNickName)) "" else memberNickName
        // The !! on getInstanceSecret() throws NullPointerException if it returns null, before any
        // request is made.
        ApiHelper.getInstanceSecret()!!.updateUserInfo2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (resp.code == BaseHR.HTTP_OK) {
                            setMemberName(realName)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    /**
     * Fills in the current nickname when the map lacks one, which changes the caller's map in
     * place. Then it reports every outcome to listener: the server reply on success, or a new
     * BaseResp holding errCode and msg on failure. Local user data is not touched.
     */
    @JvmStatic
    fun updateUserInfo(params: HashMap<String?, String?>, listener: OnRespListener?) {
        if (TextUtils.isEmpty(params[UserHelper.KEY_NICK_NAME])) {
            val memberNickName = memberNickName
            params[UserHelper.KEY_NICK_NAME] = if (memberNickName == null) "" else memberNickName
        }
        ApiHelper.getInstanceSecret()!!.updateUserInfo2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (listener != null) {
                            listener.onResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        val resp = BaseResp()
                        resp.code = errCode
                        resp.message = msg
                        if (listener != null) {
                            listener.onResp(resp)
                        }
                    }
                })
    }

    /**
     * The callback gets the reply whatever its code, before the success log. A failure becomes a
     * BaseResp with the error code and message. The default lets Kotlin callers omit the callback.
     */
    fun updateUserRemarks(remarkMemberId: String, remarkName: String, callback: OnRespListener? = null) {
        val params = HashMap<String?, String?>()
        params["remarkMemberId"] = remarkMemberId
        params["remarkName"] = remarkName
        ApiHelper.getInstance().updateMemberRemark(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        if (resp.code == BaseHR.HTTP_OK) {
                            Logger.e("LHF", "设置用户备注名成功")
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        val resp = BaseResp()
                        resp.code = errCode
                        resp.message = msg
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    /**
     * 添加到黑名单
     */
    fun addBlacklist(blacklistMemberId: Int, callback: OnRespListener?) {
        // The member id is sent as its decimal string. On success the callback receives the
        // DataResp, but on failure it receives a plain BaseResp, so the argument's type differs
        // between the two paths.
        ApiHelper.getInstance().addMemberBlacklist("$blacklistMemberId")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        if (resp.code == BaseHR.HTTP_OK) {
                            Logger.e("LHF", "加入黑名单成功")
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        val resp = BaseResp()
                        resp.code = errCode
                        resp.message = msg
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }


    fun removeBlacklist(blacklistMemberId: Int, callback: OnRespListener?) {
        // Mirrors addBlacklist but calls updateMemberBlacklist, with the same callback and logging
        // behaviour.
        ApiHelper.getInstance().updateMemberBlacklist("$blacklistMemberId")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        if (resp.code == BaseHR.HTTP_OK) {
                            Logger.e("LHF", "移除黑名单成功")
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        val resp = BaseResp()
                        resp.code = errCode
                        resp.message = msg
                        if (callback != null) {
                            callback.onResp(resp)
                        }
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    /**
     * Receives the full user data; the argument is nullable and may arrive as null.
     */
    interface GetWholeCurrentMemberListener {
        fun onSuccess(userDomain: UserDomain?)
    }

    /**
     * 获取当前登录用户的全量信息
     */
    fun getWholeCurrentMember(listener: GetWholeCurrentMemberListener) {
        // Reaches listener only for a non-null reply with code HTTP_OK. Non-OK replies are dropped
        // silently and failures are only logged, so a caller waiting on this callback may never
        // hear back.
        ApiHelper.getInstanceSecret()!!.getWholeCurrentMember2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<WholeMemberResp>() {
                    override fun onSuccess(resp: WholeMemberResp?) {
                        if (resp != null && resp.code == BaseHR.HTTP_OK) {
                            listener.onSuccess(resp.data)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    /**
     * Unlike the other overload, this one passes every reply to listener unchecked, including
     * non-OK codes and a null reply. A failure is turned into a BaseResp with the error code and
     * message before being logged.
     */
    @JvmStatic
    fun getWholeCurrentMember(listener: OnRespListener) {
        ApiHelper.getInstanceSecret()!!.getWholeCurrentMember2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<WholeMemberResp>() {
                    override fun onSuccess(resp: WholeMemberResp?) {
                        listener.onResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        val resp = BaseResp()
                        resp.code = errCode
                        resp.message = msg
                        listener.onResp(resp)
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    fun findDrawChance(listener: GetWholeCurrentMemberListener) {
        ApiHelper.getInstance().findDrawChance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp?) {
                    }

                    // Failures of the draw-chance request leave a trace only in the log.
                    override fun onFailed(errCode: Int, msg: String) {
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
    }

    /**
     * Each step uses a safe call, so when selectMemberById returns null no request is made and
     * callback is never invoked. On success the reply is passed with !!, which throws if it is
     * null.
     */
    fun selectMemberById(memberId: Int, callback: OnRespListener?) {
        ApiHelper.getInstance().selectMemberById(memberId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : SimpleObserver<OtherUserInfoResp>() {
                    override fun onSuccess(resp: OtherUserInfoResp?) {
                        if (callback != null) {
                            callback.onResp(resp!!)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                    }
                })
    }

    /**
     * Being logged in here means only that a current UserDomain can be obtained; no token or
     * server check is made.
     */
    @JvmStatic
    fun isLogin(): Boolean = MyViewTool.getUserDomain() != null

}
