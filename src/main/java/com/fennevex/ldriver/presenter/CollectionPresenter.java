/*
 * Presenter with no behaviour: getRefHandles returns null instead of a module list, and onUpdateUI
 * ignores every message.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;

import java.util.List;

public class CollectionPresenter extends BasePresenter{

    public CollectionPresenter(Context _context) {
        super(_context);
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        return null;
    }

    @Override
    public void onUpdateUI(Message Msg) {

    }
}
