/*
 * Turns a JSON text of nested regions into a list of ProvinceModel objects, each holding CityModel
 * objects that in turn hold DistrictModel objects. parseProvinces walks the three array levels in
 * one pass and builds each model bottom-up, so a city gets its district list before it is added to
 * its province.
 */
package com.melmevio.ddzwawa.util;

import android.text.TextUtils;
import android.util.Log;

import com.melmevio.ddzwawa.bean.CityModel;
import com.melmevio.ddzwawa.bean.DistrictModel;
import com.melmevio.ddzwawa.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

    protected String[] provinceNames;

    protected Map<String, String[]> cityNames = new HashMap<>();

    protected Map<String, String[]> districtNames = new HashMap<>();

    protected String defaultText = "";

    protected String selectedProvince;

    protected String selectedCity;

    /**
     * Expects an array of objects with "name" and "city", where each city is an object with "name"
     * and an "area" array of strings. For example,
     * [{"name":"P","city":[{"name":"C","area":["D1","D2"]}]}] yields one province P with one city
     * C holding districts D1 and D2. Returns null for a null or empty string and for any
     * JSONException, so one bad entry discards the whole result.
     */
    public List<ProvinceModel> parseProvinces(String jsonString) {
        if(!TextUtils.isEmpty(jsonString)) {
            List<ProvinceModel> provinces = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(jsonString);
                if (array != null && array.length() >= 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ProvinceModel provinceModel = new ProvinceModel();
                        JSONObject province = array.optJSONObject(i);
                        List<CityModel> cityList = new ArrayList<>();
                        // optJSONArray gives null when "city" is absent or not an array, so such a
                        // province keeps an empty city list instead of failing.
                        JSONArray jsonCity = province.optJSONArray("city");
                        if (jsonCity != null && jsonCity.length() >= 0) {
                            for (int j = 0; j < jsonCity.length(); j++) {
                                CityModel cityModel = new CityModel();
                                JSONObject city = jsonCity.optJSONObject(j);
                                List<DistrictModel> districtList = new ArrayList<>();
                                JSONArray jsonDistrict = city.optJSONArray("area");
                                if (jsonDistrict != null && jsonDistrict.length() >= 0) {
                                    for (int k = 0; k < jsonDistrict.length(); k++) {
                                        DistrictModel districtModel = new DistrictModel();
                                        // Unlike the opt calls, getString throws JSONException for
                                        // a null entry, which ends the whole parse through the
                                        // catch below.
                                        districtModel.setName(jsonDistrict.getString(k));
                                        districtList.add(districtModel);
                                    }
                                }
                                // optString returns an empty string when "name" is missing, so
                                // nameless cities and provinces are kept with empty names.
                                cityModel.setName(city.optString("name"));
                                cityModel.setDistrictList(districtList);
                                cityList.add(cityModel);
                            }
                        }
                        provinceModel.setName(province.optString("name"));
                        provinceModel.setCityList(cityList);
                        provinces.add(provinceModel);
                    }
                }
                Log.e("====icyyy", "cccc:  " + provinces.toString());
                return provinces;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }else{
            return null;
        }
    }
}
