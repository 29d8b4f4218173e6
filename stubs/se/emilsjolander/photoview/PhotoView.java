// Stand-in for se.emilsjolander's PhotoView (not served): the ImageView a photo page shows; the
// real one adds pinch zoom, which the app never calls.
package se.emilsjolander.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
