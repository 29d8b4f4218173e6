// Stand-in for ExoPlayer r2.0.x's DefaultHttpDataSourceFactory: the HTTP factory handed to
// DefaultDataSourceFactory. MediaPlayer does the HTTP loading.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
