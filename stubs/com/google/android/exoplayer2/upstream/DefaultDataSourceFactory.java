// Stand-in for ExoPlayer r2.0.x's DefaultDataSourceFactory: what
// LDApplication.buildDataSourceFactory returns. MediaPlayer does the loading.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
            DataSource.Factory baseDataSourceFactory) {
    }
}
