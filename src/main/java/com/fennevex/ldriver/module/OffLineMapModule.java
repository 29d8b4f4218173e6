/*
 * Receives AMap offline map download callbacks for a lazily created singleton. The constructor
 * builds the OfflineMapManager with this object as its listener, so every status report arrives in
 * onDownload. Progress states are logged with their percentage, and error states are logged. A
 * network loading exception also pauses the manager. Update-check and removal callbacks do
 * nothing.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;

public class OffLineMapModule extends BaseModule implements OfflineMapManager.OfflineMapDownloadListener {

    private Context mContext;
    private OfflineMapManager amapManager = null;

    public OffLineMapModule(Context _context) {
        super(_context);
        mContext = _context;
        amapManager = new OfflineMapManager(mContext, this);
    }
    private static OffLineMapModule instance;
    /**
     * Creates the instance on first call with the application context; the return type is
     * BaseModule, so callers needing this class must cast.
     */
    public static BaseModule getInstance() {
        if(instance ==null){
            instance =new OffLineMapModule(LDApplication.appContext);
        }
        return instance;

    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {

        // completeCode is printed as a percentage for the progress states; SUCCESS, STOP and
        // unknown statuses pass silently.
        switch (status) {
            case OfflineMapStatus.SUCCESS:
                break;
            case OfflineMapStatus.LOADING:
                Log.d("amap-download", "download: " + completeCode + "%" + "," + downName);
                break;
            case OfflineMapStatus.UNZIP:
                Log.d("amap-unzip", "unzip: " + completeCode + "%" + "," + downName);
                break;
            case OfflineMapStatus.WAITING:
                Log.d("amap-waiting", "WAITING: " + completeCode + "%" + "," + downName);
                break;
            case OfflineMapStatus.PAUSE:
                Log.d("amap-pause", "pause: " + completeCode + "%" + "," + downName);
                break;
            case OfflineMapStatus.STOP:
                break;
            case OfflineMapStatus.ERROR:
                Log.e("amap-download", "download:  ERROR " + downName);
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                Log.e("amap-download", "download:  EXCEPTION_AMAP " + downName);
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Log.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + downName);
                // Beyond logging, this is the only status that acts on the manager, pausing its
                // downloading.
                amapManager.pause();
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                Log.e("amap-download", "download:  EXCEPTION_SDCARD " + downName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }
}
