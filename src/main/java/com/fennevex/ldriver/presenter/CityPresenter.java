/*
 * Drives a city list screen. getCityList builds a request URL from two string resources plus a pid
 * and asks GetDisplayDataModule to fetch it. When onUpdateUI later receives
 * LINE_REF_GET_CITY_DATA_SUCCESS, showList reads the module's stored city list and passes it to
 * the view.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ICityProxy;
import com.fennevex.ldriver.listener.view.ICityView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.City;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.GetDisplayDataModule;

import java.util.ArrayList;
import java.util.List;

public class CityPresenter extends BasePresenter implements ICityProxy{

    private ICityView mICityView;
    private Context mContext;
    public CityPresenter(Context _context,ICityView _iCityView) {
        super(_context);
        this.mContext = _context;
        mICityView = _iCityView;
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        // Builds a new list on each call from the two module singletons.
        List<BaseModule> modules = new ArrayList<>();
        modules.add(ComprehensiveModule.getInstance());
        modules.add(GetDisplayDataModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // Every message code except the city success code is ignored.
        switch (msg.what){
            case Constant.LINE_REF_GET_CITY_DATA_SUCCESS:
                showList();
                break;

            default:
                break;
        }
    }

    private void showList() {
        List<City> cityList = GetDisplayDataModule.getInstance().getCityList();
        mICityView.notify(cityList);
    }

    @Override
    public void getCityList(String pid) {
        String url = mContext.getResources().getString(R.string.base_api)+mContext.getResources().getString(R.string.get_location_city_url);
        // "pid=" is appended straight after the resource URL, so that resource must already end
        // where a parameter can follow; pid 12 gives "...pid=12", and a null pid gives "pid=null".
        String urlParam = url+"pid="+pid;
        GetDisplayDataModule.getInstance().getLocationCity(urlParam);
    }
}
