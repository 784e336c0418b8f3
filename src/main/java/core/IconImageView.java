package core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows an icon in a list row. */
public class IconImageView extends ImageView {

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
