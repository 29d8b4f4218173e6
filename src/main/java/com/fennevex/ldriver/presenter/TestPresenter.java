/*
 * Presents network status to a main view and opens the map screen. Connectivity messages arriving
 * through onUpdateUI, and a direct getInternetStatus call, both become a status text passed to
 * IMainView.updateNetText, with Wi-Fi checked before falling back to the mobile wording. Only
 * ComprehensiveModule is registered with the base class, and the view given at construction is
 * kept for the presenter's whole life.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ITestProxy;
import com.fennevex.ldriver.listener.view.IMainView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPresenter extends BasePresenter implements ITestProxy {
    private static final String TAG = TestPresenter.class.getSimpleName();
    /**
     * Held from construction; onUpdateUI bails out while it is null, but internetConnect,
     * internetBreak and getInternetStatus call it directly.
     */
    private IMainView mainView;

    public TestPresenter(Context context, IMainView mainView) {
        super(context);
        this.mainView = mainView;
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        // A fresh list on each call, holding just the ComprehensiveModule singleton, handed to
        // BasePresenter.
        List<BaseModule> moduleList = new ArrayList<BaseModule>();
        moduleList.add(ComprehensiveModule.getInstance());
        return moduleList;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // Without a view there is nothing to update, so every message is dropped, including the
        // two connectivity codes.
        if (mainView == null) {
            return;
        }
        switch (msg.what){
            case Constant.NET_NO_INTERNET:
                internetBreak();
                break;
            case Constant.NET_CONN_INTERNET:
                internetConnect();
                break;
            default:
                break;
        }
    }

    private void internetConnect() {
        // A connect event is labelled by link type; anything not reported as Wi-Fi is shown with
        // the mobile wording.
        if (ConnectivityUtil.isWifiAvailable(mActContext)) {
            mainView.updateNetText(mActContext.getString(R.string.wifi_connecting));
        } else {
            mainView.updateNetText(mActContext.getString(R.string.mobil_connecting));
        }
    }

    private void internetBreak() {
        mainView.updateNetText(mActContext.getString(R.string.net_breaking));
    }

    public void goToMap() {
        Intent modeIntent = new Intent();
        modeIntent.setClass(mActContext,MapActivity.class);
        mActContext.startActivity(modeIntent);
    }

    @Override
    public void getInternetStatus(Object o) {
        String get_server_url = "";
        Map<String, String> params = new HashMap<String, String>();
        // The request is posted with an empty parameter map and null for both trailing arguments,
        // and the text below is set from local connectivity checks without waiting on it.
        VolleyRequest.getInstance().requestPostInfo(get_server_url, params, null,null);
        // Three outcomes: no internet gives the broken text; with internet, Wi-Fi gives the Wi-Fi
        // connected text and anything else the mobile one.
        if (ConnectivityUtil.isInternetAvailable(mActContext)) {
            if (ConnectivityUtil.isWifiAvailable(mActContext)) {
                mainView.updateNetText(mActContext.getString(R.string.wifi_connected));
            } else {
                mainView.updateNetText(mActContext.getString(R.string.mobil_connected));
            }
        } else {
            mainView.updateNetText(mActContext.getString(R.string.net_break));
        }
    }
}
