/*
 * Test screen whose button asks the presenter to go to the map and whose text view shows whatever
 * string is passed to updateNetText. initProxy builds a TestPresenter and keeps both it and an
 * ITestProxy from ModifyInternetProxy; the click calls the presenter directly.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ITestProxy;
import com.fennevex.ldriver.listener.view.IMainView;
import com.fennevex.ldriver.presenter.TestPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

public class TestActivity extends BaseActivity implements IMainView,View.OnClickListener{
    private TextView netTxt;
    private Button pressBtn;
    private ITestProxy proxy;
    private TestPresenter testPresenter;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        testPresenter = new TestPresenter(this, this);
        proxy = (ITestProxy) new ModifyInternetProxy(testPresenter).bind();
        return testPresenter;
    }

    @Override
    public void init() {
        // Views are found by hand in init rather than bound, so both fields are null until init
        // runs.
        netTxt = (TextView) findViewById(R.id.net_txt);
        pressBtn = (Button) findViewById(R.id.net_status);
        pressBtn.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        // Uses activity_main, which must contain net_txt and net_status.
        return R.layout.activity_main;
    }

    @Override
    public void updateNetText(Object param) {
        // param must be a String; any other type makes this cast throw ClassCastException.
        netTxt.setText((String) param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // net_status is the only id handled; other clicks do nothing.
            case R.id.net_status:
                testPresenter.goToMap();
                break;
        }
    }
}
