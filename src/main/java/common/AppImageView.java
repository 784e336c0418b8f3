/*
 * An ImageView for an app's icon, built from layout XML through the two-argument constructor.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows an app's icon. */
public class AppImageView extends ImageView {

    public AppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
