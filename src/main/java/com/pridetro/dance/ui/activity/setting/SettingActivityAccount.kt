/*
 * Lets the signed-in user edit their basic profile: real name, nickname, ID card number, sex,
 * avatar, region and school. The screen starts from the user held by CommDBDAO, then loads the
 * server copy through the presenter and fills the form from it. The region picker is fed by the
 * province list plus one city-list request per province. Choosing a region loads that zone's
 * schools into a separate picker. All edits are written into userDomain, and submit checks it
 * before sending it through mPresenter.requestEditUser. A successful save stores the returned
 * user, tells the profile fragment to refresh and closes the screen.
 */
package com.pridetro.dance.ui.activity.setting

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.ButterKnife

import com.aldelin.framework.utils.PermissionUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.CheckUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.base.CityDomain
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain
import com.pridetro.dance.domain.kt.CityDataDomain
import com.pridetro.dance.domain.profile.Organization
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolListResp
import com.pridetro.dance.mine.bean.resp.CityListResp
import com.pridetro.dance.mine.bean.resp.ProvinceBean
import com.pridetro.dance.mine.bean.resp.ProvinceListResp
import com.pridetro.dance.mine.mvp.presenters.EditUserDataPresenterImpl
import com.pridetro.dance.ui.activity.frame.profile.FrameProfileFragment
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.profile.settings.SettingPresent
import com.pridetro.dance.ui.present.frame.profile.settings.SettingsContract
import com.pridetro.dance.ui.present.frame.profile.settings.SettingsNetModel
import com.pridetro.dance.utils.AddressHelper
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.SettingUtils
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.support.ImageCropEngine
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.views.GlideEngine
import com.pridetro.dance.domain.base.BaseHR

import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager

/**
 * Implements the SettingsContract.NetView callbacks that the presenter calls with results, and
 * takephoto's InvokeListener for its permission check.
 */
class SettingActivityAccount : BaseFragmentActivity<SettingPresent, SettingsNetModel>(), SettingsContract.NetView, InvokeListener {



    /**
     * Built by initPicker and built again each time that method runs. The chosen indices map
     * straight back into mProvinceList and each province's cityList.
     */
    private var provinceOptions: OptionsPickerView<ProvinceBean>? = null
    private var areaOptions: OptionsPickerView<CityDomain>? = null
    private var cityOptions: OptionsPickerView<CompanyDomain>? = null
    /**
     * Built once in initUI with no data. Its options are set from mOrganizationList before each
     * time it is shown.
     */
    private var schoolOptions: OptionsPickerView<CompanyDomain>? = null

    /**
     * Starts as the user from CommDBDAO. Every control writes into this object, and submit reads
     * from it.
     */
    var userDomain = CommDBDAO.getInstance().userDomain

    companion object {
        fun goActivity() {
            val intent = Intent(UiUtil.getContext(), SettingActivityAccount::class.java)
            UiUtil.startActivity(intent)
        }
    }

    private var invokeParam: InvokeParam? = null


    var city: CityDataDomain? = null

    /**
     * -1 means nothing has been chosen yet. The province and city indices change only in the
     * region picker's listener, and choosing a new region resets the school index to -1.
     */
    var provinceSelectIndex = -1
    var citySelectIndex = -1
    var schoolSelectIndex = -1

    override fun initView() {
        setContentView(R.layout.setting_activity_account)
    }

    override fun initUI() {
        setMyTitle("基本资料编辑")
        // The switch and the radio group both write userDomain.sex (0 for the man option, 1 for
        // the woman option), so whichever one was touched last decides the value that is
        // submitted.
        findViewById<SwitchCompat>(R.id.mSwitchSex).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<SwitchCompat>(R.id.mSwitchSex).text = "男 "
                userDomain.sex = 0
            } else {
                findViewById<SwitchCompat>(R.id.mSwitchSex).text = "女 "
                userDomain.sex = 1
            }
        }

        findViewById<RadioGroup>(R.id.rgGender).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rbMan -> {
                        userDomain.sex = 0
                        findViewById<RadioButton>(R.id.rbMan).buttonTintList = getCompatColorStateList(R.color.colorMain)
                        findViewById<RadioButton>(R.id.rbWoman).buttonTintList = getCompatColorStateList(R.color.color85)
                    }
                    R.id.rbWoman -> {
                        userDomain.sex = 1
                        findViewById<RadioButton>(R.id.rbMan).buttonTintList = getCompatColorStateList(R.color.color85)
                        findViewById<RadioButton>(R.id.rbWoman).buttonTintList = getCompatColorStateList(R.color.colorMain)
                    }
                }
            }
        })


        findViewById<EditText>(R.id.mEtNickName).addTextChangedListener(object : SimpleTextWatcher() {
            // Text longer than 10 characters is cut after 100 ms to its first 10 characters, and
            // the cursor moves to the end. For example, 12 typed characters keep the first 10. The
            // setText call runs this watcher again, but with only 10 characters, so nothing more
            // is cut.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence!!.length > 10) {
                        showToast("最多可输入10个字符")
                        Handler(Looper.myLooper()!!).postDelayed(
                            {
                                findViewById<EditText>(R.id.mEtNickName).setText(
                                    charSequence.subSequence(0, 10).toString())
                                findViewById<EditText>(R.id.mEtNickName).setSelection(findViewById<EditText>(R.id.mEtNickName).text.toString().length)
                            }, 100)
                    }
                }
            }
        })
        setClickListener()

        initSchoolPicker()

        loadAddressData()

        loadInitData()
    }

    private fun setClickListener() {

        findViewById<TextView>(R.id.mTvSubmit).click {
            // Carriage returns, newlines and spaces are removed from the name and nickname, but
            // not from the ID card. For example, "张 三" becomes "张三", which has length 2 and passes
            // the minimum-length check.
            userDomain.name = findViewById<EditText>(R.id.mEtRealName).text.toString().replace("\r", "").replace("\n", "").replace(" ", "")
            userDomain.nickName = findViewById<EditText>(R.id.mEtNickName).text.toString().replace("\r", "").replace("\n", "").replace(" ", "")
            userDomain.idCard = findViewById<EditText>(R.id.mEtIDCard).text.toString()

            // Checks run in this order and stop at the first failure: name longer than 6, empty
            // name, name failing CheckUtils.checkChinese, name shorter than 2, nickname longer
            // than 10, and an ID card that is not empty but fails MyViewTool.checkIdCard. An empty
            // ID card is allowed.
            if (userDomain.name.length > 6) {
                showToast("真实姓名不能超过6字符")
                return@click
            }

            if (TextUtils.isEmpty(userDomain.name)) {
                showToast("请填写真实姓名")
                return@click
            } else if (!CheckUtils.checkChinese(userDomain.name)) {
                MyViewTool.showCustomToast("请输入中文字符")
                return@click
            } else if (userDomain.name.length <= 1) {
                showToast("名字最少输入2个中文字符")
                return@click
            } else if (userDomain.nickName.length > 10) {
                showToast("昵称不能超过10字符")
                return@click
            } else if (!TextUtils.isEmpty(userDomain.idCard) && !MyViewTool.checkIdCard(userDomain.idCard)) {
                showToast("请输入正确的身份证号")
                return@click
            }
            // Sex is sent as a string. The image is the URL saved by resultUpdateFile, or the
            // value the user already had. The result comes back in resultUpdate.
            mPresenter.requestEditUser(userDomain.name, userDomain.nickName, userDomain.sex.toString(), userDomain.image, userDomain.idCard, userDomain.organizationId, userDomain.provinceId, userDomain.zoneId)
        }

        findViewById<ImageView>(R.id.mIvAddImage).click {
            // The camera is always requested. On API 33 and above, the three READ_MEDIA
            // permissions are added; below that, external storage read and write are added.
            val mPermissionList: MutableList<String> = ArrayList()
            mPermissionList.add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("LHF", ">= 33")
                mPermissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
                mPermissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
                mPermissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            PermissionHelper.requestPermission(thisContext,
                object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: MutableList<String>,
                        deniedList: MutableList<String>
                    ) {
                        if (allGranted) {
                            // Opens the gallery for exactly one image, compressed and cropped to
                            // 1:1. The pick comes back in onActivityResult under
                            // PictureConfig.CHOOSE_REQUEST.
                            PictureSelector.create(thisContext).openGallery(SelectMimeType.ofImage())
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .setImageSpanCount(4)
                                .isPreviewImage(true)
                                .isCameraAroundState(true)
                                .setCompressEngine(ImageFileCompressEngine())
                                .setCropEngine(ImageCropEngine(1f, 1f))
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            // If any permission is refused, the gallery is not opened, and the tip
                            // lists only the denied permissions.
                            ToastUtils.show(thisContext, PermissionUtils.getPermissionTips(thisContext, deniedList.toTypedArray()))
                        }
                    }
                },
                mPermissionList
            )
        }

        findViewById<LinearLayout>(R.id.mLlSelectArea).click {
            CodeUtil.hideSoftKeyboard(this@SettingActivityAccount)
            // Restores the last chosen province and city only when both have been set. The picker
            // is built here if it does not exist yet.
            if (provinceSelectIndex != -1 && citySelectIndex != -1) {
                provinceOptions?.setSelectOptions(provinceSelectIndex, citySelectIndex)
            }

            if (provinceOptions == null) {
                initPicker()
            }

            provinceOptions?.show()
        }

        findViewById<LinearLayout>(R.id.mLlSelectShcool).click {
            CodeUtil.hideSoftKeyboard(this@SettingActivityAccount)
            // A school can only be picked once the region label is filled in. If no schools are
            // loaded yet, they are fetched for userDomain.zone's id and the picker opens when they
            // arrive. If zone is null, the click does nothing.
            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.mTvAreaName).text)) {
                if (mOrganizationList.isEmpty()) {
                    if (null != userDomain.zone) {
                        loadSchoolData(userDomain.zone.zoneId.toString(), true)
                    }
                } else {
                    // The picker options are set again here because resultOrganList can change
                    // mOrganizationList without touching the picker.
                    schoolOptions?.setPicker(mOrganizationList)
                    if (schoolSelectIndex != -1) {
                        schoolOptions?.setSelectOptions(schoolSelectIndex)
                    }
                    schoolOptions?.show()
                }

            } else {
                showToast("请选择区域")
            }
        }
    }

    private fun loadAddressData() {
        AddressHelper.getProvinceList(object : OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp?) {
                resp?.let {
                    if (resp is ProvinceListResp) {
                        // Provinces are added only while the list is empty, so a second successful
                        // response does not create duplicate entries.
                        if (mProvinceList.isEmpty()) {
                            mProvinceList.addAll(resp.data)
                        }

                        if (mProvinceList.isNotEmpty()) {
                            for (bean in mProvinceList) {
                                // One city request is sent for each province. Each response stores
                                // its cities on that province's bean, so the requests can finish
                                // in any order.
                                AddressHelper.getCityListByProvinceId(bean.provinceId.toString(), object : OnRespDefaultListener() {
                                    override fun onSuccess(resp: BaseResp?) {
                                        resp?.let {
                                            try {
                                                if (resp is CityListResp) {
                                                    bean.cityList = resp.data
                                                }

                                                Logger.e("LHF, ===", "$mProvinceList")
                                                // Once the province at index 1 has its cities, every
                                                // later response rebuilds the picker. initPicker
                                                // leaves the options unset until every province has
                                                // a city list, so the data is only loaded after all
                                                // the needed responses are in. Exceptions are only
                                                // logged.
                                                if (mProvinceList[1].cityList != null) {
                                                    initPicker()
                                                }

                                            } catch (e: Exception) {
                                                Logger.e("LHF", "错误 = ${e.message}")
                                            }
                                        }
                                    }

                                    override fun onError(resp: BaseResp?) {
                                    }
                                })
                            }
                        }
                    }
                }
            }

            override fun onError(resp: BaseResp) {
            }
        })
    }

    private fun loadSchoolData(zoneId: String, isNeeShowPicker: Boolean = false) {
        EditUserDataPresenterImpl.getOrganizationList(zoneId, object : OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp) {
                // Only an HTTP_OK response of type MatchSchoolListResp with non-null rows replaces
                // the list. Any other result leaves the current schools as they are.
                if (resp.code == BaseHR.HTTP_OK) {
                    if (resp is MatchSchoolListResp) {
                        if (resp.data != null && resp.data.rows != null) {
                            mOrganizationList.clear()
                            for (bean in resp.data.rows) {
                                // Each row becomes a CompanyDomain, with its numeric ids turned
                                // into strings.
                                val companyDomain = CompanyDomain(bean.name, bean.organizationId.toString(), bean.provinceId.toString(), bean.zoneId.toString())
                                mOrganizationList.add(companyDomain)
                            }

                            schoolOptions?.setPicker(mOrganizationList)
                            if (schoolSelectIndex != -1) {
                                schoolOptions?.setSelectOptions(schoolSelectIndex)
                            }

                            // When the call comes from picking a region, the picker is only
                            // filled, not shown. When it comes from the school click, the picker
                            // is also opened.
                            if (isNeeShowPicker) {
                                schoolOptions?.show()
                            }
                        }
                    }
                }
            }

            override fun onError(resp: BaseResp) {

            }
        })
    }

    fun initPicker() {
        provinceOptions = OptionsPickerBuilder(thisContext, object : OnOptionsSelectListener {
            // options1 is the province index and options2 is the city index inside that province.
            // For example, (2, 0) takes provinceId from the third province and zoneId from its
            // first city.
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                provinceSelectIndex = options1
                citySelectIndex = options2
                schoolSelectIndex = -1
                userDomain.provinceId = mProvinceList[provinceSelectIndex].provinceId.toString()
                userDomain.zoneId = mProvinceList[provinceSelectIndex].cityList[citySelectIndex].zoneId.toString()

                // Keeps the zone object in step with the new zone, so a later school click with an
                // empty list loads schools for this zone. If zone is null, nothing is changed.
                userDomain.zone?.zoneId = userDomain.zoneId.toInt()

                findViewById<TextView>(R.id.mTvAreaName).text = mProvinceList[provinceSelectIndex].provinceName + " " + mProvinceList[provinceSelectIndex].cityList[citySelectIndex].zoneName
                // The old school is cleared, because it belongs to the previous zone. The new
                // zone's schools are then loaded without opening the picker.
                setSchoolName("", "")
                loadSchoolData(userDomain.zoneId)
            }
        }).setLineSpacingMultiplier(2.0f)
            .setContentTextSize(22).build()

        // Builds one list of zone names per province, in mProvinceList order, so the picker's
        // second index matches that province's cityList.
        val options2Items: MutableList<ArrayList<String>> = ArrayList()
        for (bean in mProvinceList) {
            val zoneNames: ArrayList<String> = ArrayList()
            // Leaves without setting picker data if any province still has no cities. The picker
            // object is already built at this point.
            if (bean.cityList == null) return
            for (bean2 in bean.cityList) {
                zoneNames.add(bean2.zoneName)
            }
            options2Items.add(zoneNames)
        }
        SettingUtils.setPicker(provinceOptions, mProvinceList, options2Items)
    }

    private fun initSchoolPicker() {
        schoolOptions = OptionsPickerBuilder(this, (OnOptionsSelectListener { options1, option2, options3, v ->
            schoolSelectIndex = options1
            // options1 indexes mOrganizationList, so the list must keep the order the picker was
            // given.
            setSchoolName(mOrganizationList[options1].organizationId, mOrganizationList[options1].name)
        })).setLineSpacingMultiplier(2.0f).setContentTextSize(22).build()
    }

    private fun setSchoolName(id: String, name: String) {
        userDomain.organizationId = id
        // The organization object is replaced, not edited, so the school label in setUI and the
        // submitted organizationId stay the same. An empty id and name clear the school.
        userDomain.organization = Organization(name, id, "")
        findViewById<TextView>(R.id.mTvSchoolName).text = name
    }

    /**
     * Filled either by loadSchoolData or by resultOrganList. An empty list makes the school click
     * fetch the schools again.
     */
    var mOrganizationList: MutableList<CompanyDomain> = ArrayList()

    val mProvinceList = ArrayList<ProvinceBean>()

    override fun error() {

    }

    /**
     * Calls the base reload first, then hides the loading view.
     */
    override fun reload() {
        super.reload()
        setLoadProgressView(false)
    }


    /**
     * The uploaded avatar URL is only stored here. It is sent when the user submits.
     */
    override fun resultUpdateFile(imageUrl: String) {
        userDomain.image = imageUrl
    }

    override fun resultUserInfo(domain: UserDomain?) {
        if (domain != null) {
            try {
                // provinceId is taken from the nested province object, and becomes "0" when
                // province is null. Exceptions are ignored.
                domain.provinceId = (domain.province?.provinceId ?: 0).toString()
            } catch (e: Exception) {

            }
        }

        // When the server returns a user, all edits and the submit use the server copy from here
        // on, not the one read from CommDBDAO.
        userDomain = domain ?: userDomain

        // The chosen user, from the server or the cached copy, is handed to MyViewTool before the
        // form is filled.
        MyViewTool.setUserDomain(userDomain)

        setUI()
    }

    override fun intentData(): Boolean {
        return true
    }

    override fun loadInitData() {
        // Called at the end of initUI, after the pickers are set up. The reply comes back in
        // resultUserInfo.
        mPresenter.requestUserInfo()
    }

    override fun resultUpdate(domain: UserDomain) {
        showToast("更新成功")
        // The user returned by the server replaces the stored one. Then a refresh event is sent to
        // FrameProfileFragment, and the screen closes.
        CommDBDAO.getInstance().userDomain = domain
        sendEventBus(EventMessage(FrameProfileFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first selected item is used. Its compressPath is both shown in the
                // avatar view and uploaded. A null or empty result does nothing.
                val result: ArrayList<LocalMedia>? = PictureSelector.obtainSelectorList(data)
                if (result?.isNotEmpty() == true) {
                    val localMedia = result[0]
                    val path = localMedia.compressPath
                    GlideUtil.display(findViewById(R.id.iv_img), path)
                    mPresenter.requestUploadHead(path)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setUI() {
        findViewById<EditText>(R.id.mEtIDCard).setText(userDomain.idCard)
        findViewById<EditText>(R.id.mEtRealName).setText(userDomain.name)
        findViewById<EditText>(R.id.mEtNickName).setText(userDomain.nickName)

        // Setting isChecked here can run the listeners set in initUI. For sex values 0 and 1, they
        // write the same value back. The switch text is then set again without the trailing space.
        findViewById<SwitchCompat>(R.id.mSwitchSex).isChecked = userDomain.sex == 0
        findViewById<SwitchCompat>(R.id.mSwitchSex).text = if (userDomain.sex == 0) {
            "男"
        } else {
            "女"
        }

        // Sex values other than 0 or 1 leave the radio buttons as they are.
        when (userDomain.sex) {
            0 -> {
                findViewById<RadioButton>(R.id.rbMan).buttonTintList = getCompatColorStateList(R.color.colorMain)
                findViewById<RadioButton>(R.id.rbWoman).buttonTintList = getCompatColorStateList(R.color.color85)
                findViewById<RadioButton>(R.id.rbMan).isChecked = true
            }

            1 -> {
                findViewById<RadioButton>(R.id.rbMan).buttonTintList = getCompatColorStateList(R.color.color85)
                findViewById<RadioButton>(R.id.rbWoman).buttonTintList = getCompatColorStateList(R.color.colorMain)
                findViewById<RadioButton>(R.id.rbWoman).isChecked = true
            }
        }
        GlideUtil.display(findViewById(R.id.iv_img), userDomain.image)

        if ((!TextUtils.isEmpty(userDomain.organizationId) || "0" != userDomain.organizationId) && userDomain.organization != null) {
            findViewById<TextView>(R.id.mTvSchoolName).text = userDomain.organization?.name ?: ""
        }

        // Builds "province zone" from the nested objects. If only the zone is present, the label
        // starts with a space, and if neither is present it is empty.
        val builder = StringBuilder()

        if (userDomain.province != null) {
            builder.append(userDomain.province.provinceName)
        }

        if (userDomain.zone != null) {
            builder.append(" " + userDomain.zone.zoneName)
        }

        findViewById<TextView>(R.id.mTvAreaName).text = builder.toString()
    }

    override fun showProgress() {

    }

    override fun hideProgress() {
        setLoadProgressView(false)
        dismissProgressDialog()
    }


    /**
     * Asks PermissionManager about the requested method and keeps invokeParam only when the answer
     * is WAIT. The type is always returned.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type: PermissionManager.TPermissionType =
            PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun resultOrganList(organizationList: List<CompanyDomain?>) {
        // Replaces the school list without updating the picker. The next school click that finds
        // the list non-empty passes it to the picker.
        mOrganizationList.clear()
        mOrganizationList.addAll(organizationList as List<CompanyDomain>)
    }
}
