/*
 * Relays each Message handled on the given Looper to every attached IUpdateView in attach order,
 * so one handler serves many views.
 */
package com.fennevex.ldriver.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennevex.ldriver.listener.IUpdateView;

import java.util.ArrayList;
import java.util.List;

public class RefHandler extends Handler {

    private List<IUpdateView> refHandles = new ArrayList<>();

    public RefHandler(Looper looper) {
        super(looper);
    }

    /**
     * Duplicates are kept, so a view attached twice is called twice; detach removes one
     * occurrence.
     */
    public void attach(IUpdateView handle) {
        if(refHandles!=null){
            refHandles.add(handle);
        }
    }

    public void detach(IUpdateView handle) {
        if(refHandles!=null){
            refHandles.remove(handle);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(refHandles!=null){
            for (IUpdateView handle : refHandles) {
                handle.onUpdateUI(msg);
            }
        }
    }
}
