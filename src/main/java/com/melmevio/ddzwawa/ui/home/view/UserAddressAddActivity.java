/*
 * Lets the user add a new shipping address or edit an existing one, picking province, city and
 * district from three linked wheels. Region data comes from a JSON string in preferences or the
 * bundled city.json asset. It is parsed into a province name array plus city and district maps
 * keyed by name, and initData loads it before edit mode restores the saved fields. Turning a wheel
 * refills the wheels below it and updates the selected names held in fields; submitAddress
 * validates them with the text inputs and hands them to the presenter as an add or an edit.
 * Success toasts and finishes, and back navigation can post AddressBackEvent.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.utils.LogUtil;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.CityModel;
import com.melmevio.ddzwawa.bean.DistrictModel;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.bean.ProvinceModel;
import com.melmevio.ddzwawa.bean.UserAddressListBean;
import com.melmevio.ddzwawa.event.AddressBackEvent;
import com.melmevio.ddzwawa.ui.home.contract.FormContract;
import com.melmevio.ddzwawa.ui.home.presenter.UserAddressAddPresenter;
import com.melmevio.ddzwawa.util.CityParser;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.wheeladapter.WheelView;
import com.melmevio.ddzwawa.widget.wheeladapter.adapters.ArrayWheelAdapter;
import com.melmevio.ddzwawa.widget.wheeladapter.OnWheelChangedListener;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：添加--修改收货地址
 */
public class UserAddressAddActivity extends BaseActivity implements FormContract.FormView {

    @BindView(R.id.m_user_address_add_title)
    CommonToolbar mUserAddressAddTitle;
    @BindView(R.id.et_input_address)
    EditText etInputAddress;
    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.ll_user_name)
    RelativeLayout llUserName;
    @BindView(R.id.et_input_number)
    EditText etInputNumber;
    @BindView(R.id.ll_user_number)
    RelativeLayout llUserNumber;
    @BindView(R.id.ll_user_address)
    RelativeLayout llUserAddress;
    @BindView(R.id.et_input_detial_address)
    EditText etInputDetialAddress;
    @BindView(R.id.tv_save_address)
    TextView tvSaveAddress;
    /**
     * Created directly in initViews instead of through createPresenter, which returns null; it is
     * given this activity, which implements FormView through showResult and showError.
     */
    private UserAddressAddPresenter addressAddPresenter;
    @BindView(R.id.wv_province)
    WheelView mViewProvince;
    @BindView(R.id.wv_city)
    WheelView mViewCity;
    @BindView(R.id.wv_district)
    WheelView mViewDistrict;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.rl_selcet_address)
    RelativeLayout rlSelcetAddress;
    @BindView(R.id.tv_select_btn)
    TextView tvSelectBtn;
    @BindView(R.id.tv_select_address_cancel)
    TextView tvSelectAddressCancel;

    protected String[] provinceNames;   // 所有省名
    private String[] cityNames;       // 省对应的所有城市名
    private String[] districtNames;     // 城市对应的所有地区名

    private Map<String, String[]> cityMap = new HashMap<>();     // 所有城市列表 map (省名，省名对应的城市)
    /**
     * Keyed by city name alone, so when two provinces list a city of the same name, the one parsed
     * later replaces the earlier one's districts.
     */
    private Map<String, String[]> districtMap = new HashMap<>();     // 所有区/县列表 map (城市名，城市名对应的区)
    private Map<String, String> districtCodeMap = new HashMap<>();     // 所有区/县列表 map (地区名，地区名对应的地区code)

    /**
     * These selections are reset to the first entries by parseCityJson and changed by the wheels
     * and the edit restore. submitAddress sends these names, not the address text field.
     */
    private String selectedProvince;            // 默认选中的省份
    private String selectedCity;                // 默认选中的城市
    private String selectedDistrict = "";       // 默认选中的地区
    private String selectedDistrictCode = "";   // 默认选中的地区编码

    /**
     * Set only when an existing address is loaded for editing; editAddress sends it with the other
     * fields.
     */
    private String addressId;
    private CityParser cityDataParser;
    private boolean isFromOrderConfirm;
    InputMethodManager inputMethodManager;

    @Override
    public void initViews() {
        //省、市默认背景
        mViewProvince.setWheelForeground(R.drawable.wheel_light_bg);
        mViewCity.setWheelForeground(R.drawable.wheel_light_bg);
        mViewDistrict.setWheelForeground(R.drawable.wheel_light_bg);
        addressAddPresenter = new UserAddressAddPresenter(UserAddressAddActivity.this);
        initTitleBar();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Missing extra means false. Both back paths post AddressBackEvent only when this is true.
        isFromOrderConfirm = getIntent().getBooleanExtra("isFromOrderConfirm", false);
    }

    private void initTitleBar() {
        // The add label is the default; fillEditFields replaces it with the address_title extra
        // when that extra is non-empty.
        mUserAddressAddTitle.setTitle("添加地址");
        mUserAddressAddTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isFromOrderConfirm) {
                    EventBus.getDefault().post(new AddressBackEvent());
                }
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        mUserAddressAddTitle.setLeftImageButton(R.drawable.back);
        mUserAddressAddTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Shared by all three wheels; the branch is chosen by which wheel fired. Province and city
     * changes cascade downward, and any exception is logged instead of escaping the wheel's
     * callback.
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == mViewProvince) {
                try {
                    updateCityWheel();
                } catch (Exception e) {
                    Log.e("===msg err", "----mViewProvince , e: " + e.toString());
                }
            } else if (wheel == mViewCity) {
                try {
                    updateDistrictWheel();
                } catch (Exception e) {
                    Log.e("===msg err", "----mViewCity , e: " + e.toString());
                }

            } else if (wheel == mViewDistrict) {
                // A district change only looks up the new index in the current city's district
                // array and the matching code; no wheel is refilled.
                selectedDistrict = districtMap.get(selectedCity)[newValue];
                selectedDistrictCode = districtCodeMap.get(selectedDistrict);
            }
        }
    };
    @Override
    public void initListeners() {
        mViewProvince.addChangingListener(wheelChangedListener);
        mViewCity.addChangingListener(wheelChangedListener);
        mViewDistrict.addChangingListener(wheelChangedListener);
        // 拦截点击，避免点到选择框下面的控件
        rlSelcetAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    @Override
    public void initData() {
        // The parser must exist before loadAddressData, which reaches it through parseCityJson.
        cityDataParser = new CityParser();
        loadAddressData();
        // A missing isAddAddress extra means add mode; edit mode then fills the form from the
        // intent extras.
        isAddMode = getIntent().getBooleanExtra("isAddAddress", true);
        if(!isAddMode){
            fillEditFields();
        }
    }

    private String addressTitle;

    private void fillEditFields() {
        addressTitle = getIntent().getStringExtra("address_title");
        if(!TextUtils.isEmpty(addressTitle)){
            mUserAddressAddTitle.setTitle(addressTitle);
        }

        UserAddressListBean.UserAddressBean userAddressBean = (UserAddressListBean.UserAddressBean) getIntent().getSerializableExtra("userInfoDatas");
        isAddMode = getIntent().getBooleanExtra("isAddAddress", true);
        if(userAddressBean != null && !isAddMode){
            addressId = userAddressBean.getId();
            etInputName.setText(userAddressBean.getConsignee());
            // setSelection puts the cursor after the preset text; the same is done for the phone
            // and detail fields.
            etInputName.setSelection(userAddressBean.getConsignee().length());
            etInputNumber.setText(userAddressBean.getMobile());
            etInputNumber.setSelection(userAddressBean.getMobile().length());
            // The *_id values are used as display names: they are shown here separated by spaces,
            // and fillAddressFields matches them against the wheels' name arrays.
            etInputAddress.setText(userAddressBean.getProvince_id() + " " + userAddressBean.getCity_id() + " " + userAddressBean.getDistrict_id());
            fillAddressFields(userAddressBean);
            etInputDetialAddress.setText(userAddressBean.getAddress_detail());
            etInputDetialAddress.setSelection(userAddressBean.getAddress_detail().length());
        }
    }

    /**
     * Turns the saved province, city and district names into wheel indices and selects them.
     */
    private void fillAddressFields(UserAddressListBean.UserAddressBean userAddressBean) {

        int mProvinceIndex = 0;
        int mCityIndex = 0;
        int mAreaIndex = 0;
        String mProvince = userAddressBean.getProvince_id();
        String mCity = userAddressBean.getCity_id();
        String mArea = userAddressBean.getDistrict_id();

        // Reloads the region data before matching; parsing again rebuilds provinceNames and
        // overwrites map entries that have the same keys.
        loadAddressData();

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
        // Each index is -1 when the name is absent, or when the array searched is null or empty.
        mProvinceIndex = indexOfItem(provinceNames, mProvince);
        mCityIndex = indexOfItem(cityMap.get(mProvince), mCity);
        mAreaIndex = indexOfItem(districtMap.get(mCity), mArea);

        // A miss at one level resets that level and every level below it to 0. For example,
        // province found at 3, city missing and district found at 2 gives (3, 0, 0).
        if (mProvinceIndex == -1) {
            mProvinceIndex = 0;
            mCityIndex = 0;
            mAreaIndex = 0;
        } else {
            if (mCityIndex == -1) {
                mCityIndex = 0;
                mAreaIndex = 0;
            } else {
                if (mAreaIndex == -1) {
                    mAreaIndex = 0;
                }
            }
        }

        restoreSelection(mProvinceIndex, mCityIndex, mAreaIndex);
    }

    /**
     * Restores from the top down, because each lower wheel's list depends on the name chosen above
     * it.
     */
    private void restoreSelection(int mProvinceIndex, int mCityIndex, int mAreaIndex) {
        mViewProvince.setCurrentItem(mProvinceIndex);
        selectedProvince = provinceNames[mProvinceIndex];
        String[] cities = cityMap.get(selectedProvince);
        // A province with no city list gets a single empty entry so the city wheel still has an
        // adapter.
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(mCityIndex);

        restoreCityAndDistrict(mCityIndex, mAreaIndex);
    }

    private void restoreCityAndDistrict(int mCityIndex, int mAreaIndex) {
        selectedCity = cityMap.get(selectedProvince)[mCityIndex];
        // 地区
        String[] districts = districtMap.get(selectedCity);
        if (districts == null) {
            districts = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        mViewDistrict.setCurrentItem(mAreaIndex);

        restoreDistrict(mAreaIndex);
    }

    private void restoreDistrict(int mAreaIndex) {
        selectedDistrict = districtMap.get(selectedCity)[mAreaIndex];
    }

    /**
     * Linear search by equals, where the first match wins. For names {"A", "B"} and "B" it returns
     * 1; with no match, or with a null or empty array, it returns -1.
     */
    private int indexOfItem(String[] names, String name) {
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                if (name.equals(names[i])) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Prefers the region JSON saved under the user_address_json preference and falls back to the
     * bundled asset when that value is empty.
     */
    private void loadAddressData() {
        String mAddressJson = PreferenceHelper.getInstance().getString("user_address_json", "");
        if(TextUtils.isEmpty(mAddressJson)){
            loadBundledCityJson();
        }else{
            try {
                JSONObject jsonObject = new JSONObject(mAddressJson);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // Without a "data" array the bundled asset is used, as for an empty value.
                if (jsonArray == null) {
                    loadBundledCityJson();
                    return;
                }
                Log.e("===msg_add", " data:  " + jsonArray.toString());
                // Only the array under "data" is parsed. A string that is not a JSON object is
                // only logged in the catch below, so no region data is loaded and the asset is not
                // tried.
                applyCityJson(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole city.json asset as UTF-8 text and feeds it into the same parsing path as the
     * preference data.
     */
    protected void loadBundledCityJson() {
        StringBuilder builder = new StringBuilder();
        AssetManager am = getAssets();
        try {
            InputStream inputStream = am.open("city.json");
            // The buffer is sized from available(), but the loop keeps reading until -1, so a
            // stream that returns less on one read is still read through.
            byte[] b = new byte[inputStream.available()];
            int count = 0;
            while ((count = inputStream.read(b)) != -1) {
                String str = new String(b, 0, count, "UTF-8");
                builder.append(str);
            }
            inputStream.close();
            applyCityJson(builder.toString());
        } catch (IOException e) {
            Log.e("====msg_getlocal error:", "e: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON, fills the province wheel, then cascades into the city and district wheels.
     * Any exception is logged and swallowed, so whatever was set before the failure stays.
     */
    private void applyCityJson(String json) {
        try {
            provinceNames = parseCityJson(json);
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceNames));

            // 设置可见条目数量
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            mViewDistrict.setVisibleItems(7);
            updateCityWheel();
            updateDistrictWheel();
        } catch (Exception e) {
            Log.e("====msg_init error:", "e: " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Builds provinceNames, cityMap and districtMap in one pass and resets the selected province,
     * city and district to the first entries. Example: P1 with city C1 holding D1 and D2, plus P2
     * with city C2 holding none, gives provinceNames {P1, P2}, cityMap P1 to {C1} and P2 to {C2},
     * and districtMap C1 to {D1, D2} and C2 to an empty array.
     */
    public String[] parseCityJson(String json) {
        List<ProvinceModel> provinceList = cityDataParser.parseProvinces(json);
        // On a null or empty list nothing is rebuilt, and the previous provinceNames is returned
        // (null on the first call).
        if(provinceList != null && !provinceList.isEmpty()){
            selectedProvince = provinceList.get(0).getName();
            List<CityModel> cityList = provinceList.get(0).getCityList();
            if(cityList != null && !cityList.isEmpty()){
                selectedCity = cityList.get(0).getName();
                List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                selectedDistrict = districtList.get(0).getName();
            }

            provinceNames = new String[provinceList.size()];
            // 遍历所有省的数据
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityModelList = provinceList.get(i).getCityList();
                // A fresh array is made for each province and each city, so every map entry keeps
                // its own array, even though the cityNames and districtNames fields end up holding
                // only the last ones.
                cityNames = new String[cityModelList.size()];
                // 遍历省下面的所有市的数据
                for (int j = 0; j < cityModelList.size(); j++) {
                    cityNames[j] = cityModelList.get(j).getName();
                    List<DistrictModel> districtModelList = cityModelList.get(j).getDistrictList();
                    districtNames = new String[districtModelList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtModelList.size()];
                    // 遍历市下面所有区/县的数据
                    for (int k = 0; k < districtModelList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtModelList.get(k).getName());
                        distrinctArray[k] = districtModel;
                        districtNames[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到districtMap
                    districtMap.put(cityNames[j], districtNames);
                }
                // 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        }
        return provinceNames;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_address;
    }

    /**
     * Returns null; the presenter this screen uses is built in initViews.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * Starts as add. initData sets it from the isAddAddress extra, and it decides both the
     * presenter call in submitAddress and the toast in showResult.
     */
    private boolean isAddMode = true;   // default add
    @Override
    public void showResult(EmptyBaseEntity emptyBaseEntity) {
        if(isAddMode){
            ToastUtils.show("添加成功");
        }else{
            ToastUtils.show("修改成功");
        }
        // Finishes after either toast without posting AddressBackEvent.
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Reads the province wheel's position, refills the city wheel from cityMap and moves it to the
     * first city, then does the same one level down.
     */
    private void updateCityWheel() throws Exception {
        int pCurrent = mViewProvince.getCurrentItem();
        selectedProvince = provinceNames[pCurrent];
        // 没有对应城市时用空项占位
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        updateDistrictWheel();
    }

    /**
     * Relies on selectedProvince already matching the province wheel, which updateCityWheel and
     * parseCityJson set before this runs.
     */
    private void updateDistrictWheel() throws Exception {
        int cityIndex = mViewCity.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince)[cityIndex];
        // 没有对应地区时用空项占位
        String[] districts = districtMap.get(selectedCity);
        if (districts == null) {
            districts = new String[]{""};
        }

        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        mViewDistrict.setCurrentItem(0);
        updateSelectedDistrict();
    }

    /**
     * Called right after the district wheel is moved to 0, so the selection becomes that city's
     * first district.
     */
    private void updateSelectedDistrict() {
        int districtIndex = mViewDistrict.getCurrentItem();
        selectedDistrict = districtMap.get(selectedCity)[districtIndex];
    }

    /**
     * One handler for five views bound by id; the branch is picked from the clicked view's id.
     */
    @OnClick({R.id.ll_user_address, R.id.et_input_detial_address, R.id.tv_save_address, R.id.tv_select_address_cancel, R.id.tv_select_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_user_address:
                // Shows the picker overlay and hides the keyboard before the wheels are used.
                rlSelcetAddress.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.et_input_detial_address:
                rlSelcetAddress.setVisibility(View.GONE);
                break;
            case R.id.tv_save_address:
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                submitAddress();
                break;

            case R.id.tv_select_address_cancel:
                rlSelcetAddress.setVisibility(View.GONE);
                break;

            case R.id.tv_select_address:
                rlSelcetAddress.setVisibility(View.GONE);
                // Writes the three names without separators, whereas edit mode fills the field
                // with spaces between them; on save, only this text's emptiness is checked.
                etInputAddress.setText(selectedProvince + selectedCity + selectedDistrict);
                tvSelectBtn.setVisibility(View.GONE);
                LogUtil.d("====userinfo", selectedProvince + " " + selectedCity + " " + selectedDistrict);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only; nothing is
     * sent until every check passes.
     */
    private void submitAddress() {
        String consignee = VdsAgent.trackEditTextSilent(etInputName).toString().trim();
        String mobile = VdsAgent.trackEditTextSilent(etInputNumber).toString().trim();
        String provinceStr = VdsAgent.trackEditTextSilent(etInputAddress).toString().trim();

        String addressDetail = VdsAgent.trackEditTextSilent(etInputDetialAddress).toString().trim();

        if (TextUtils.isEmpty(consignee) ){
            ToastUtils.show("请填写收货人姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请填写收货人手机号");
        } else if (mobile.length() != 11) {
            ToastUtils.show("请输入11位手机号码");
        }  else if (TextUtils.isEmpty(provinceStr)) {
            ToastUtils.show("请填写省市区");
        } else if (TextUtils.isEmpty(addressDetail)) {
            ToastUtils.show("请填写详细地址");
        } else {
            // The region sent comes from the selected names, not from the address text field.
            if(isAddMode){
                addressAddPresenter.addAddress(consignee, mobile, selectedProvince,
                        selectedCity, selectedDistrict, addressDetail, "1");
            }else{
                addressAddPresenter.editAddress(addressId, consignee, mobile, selectedProvince,
                        selectedCity, selectedDistrict, addressDetail, "1");
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first key-down of a press, so holding the key posts the event once.
        // It returns super's result so the normal back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isFromOrderConfirm) {
                EventBus.getDefault().post(new AddressBackEvent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
