/*
 * A horizontal, vertically centred bar with an optional navigation icon at the start and a title
 * that fills the rest. The constructor builds both children, and setNavigationButton and setTitle
 * change them afterwards.
 */
package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar of a newer-version screen: a navigation button and the screen's title. */
public class TitleBar extends LinearLayout {

    private final ImageView navigationButton;

    private final TextView title;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp turned into pixels by the screen density: at density 2.0 this is 16 pixels, used on
        // all four sides and beside the title.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        navigationButton = new ImageView(context);
        // Hidden until setNavigationButton gets a nonzero icon, so a new bar shows only the title.
        navigationButton.setVisibility(GONE);
        addView(navigationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextSize(18);
        title.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 lets the title take whatever width the button leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the navigation button with this icon, or hides it for 0. */
    public void setNavigationButton(int drawableRes, View.OnClickListener listener) {
        if (drawableRes == 0) {
            navigationButton.setVisibility(GONE);
        } else {
            navigationButton.setImageResource(drawableRes);
            navigationButton.setVisibility(VISIBLE);
        }
        navigationButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
