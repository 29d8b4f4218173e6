/*
 * Reads a JSON file from the app assets line by line into one string, parses it with org.json and
 * turns each element of its "datas" array into a City holding that element's NAME and CODE.
 * Results collect in a static list.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.fennevex.ldriver.model.gson.City;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToListUtil {
    private static StringBuffer stringBuffer;
    private static List<City> list;

    public static List<City> JsonToList(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        // This local shadows the static list and stays null, so every failure path returns null
        // rather than an empty list.
        List<City> list = null;
        try {
            InputStream inputStream = assetManager.open(filename);
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream));
            stringBuffer = new StringBuffer();
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
            JsonToListUtil.list=new ArrayList<City>();
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            // Only a top-level code of "0" is parsed; any other code, or a missing one, returns
            // null.
            if (jsonObject.optString("code").equals("0")){
                JSONArray jsonArray = jsonObject.optJSONArray("datas");
                // If "datas" is absent, optJSONArray gives null and length() throws, which the
                // catch below turns into a null result.
                for (int i=0;i<jsonArray.length();i++){
                    City city=new City();
                    city.setNAME(jsonArray.optJSONObject(i).optString("NAME"));
                    city.setCODE(jsonArray.optJSONObject(i).optString("CODE"));
                    JsonToListUtil.list.add(city);
                }
            }else {
                return list;
            }
        } catch (Exception e) {
           e.printStackTrace();
            return list;
        }
        // The static list is replaced with a new ArrayList on each parsing call, so a list
        // returned earlier keeps its contents.
        return JsonToListUtil.list;
    }
}
