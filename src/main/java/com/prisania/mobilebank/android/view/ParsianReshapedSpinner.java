package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A button that opens a Spinner it owns. The spinner is never added to this view; clicks reach it
 * through performClick, and it shows its list in a dialog, which needs no place in a window.
 */
public class ParsianReshapedSpinner extends ParsianButton implements View.OnClickListener {
    private Spinner spinner;
    private ParsianSpinnerAdaptor adaptor;

    public ParsianReshapedSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        spinner = new Spinner(this.getContext(), Spinner.MODE_DIALOG);
        // Starts with no adapter. Going through setAdaptor keeps the spinner and the field in
        // step.
        setAdaptor(null);
    }

    public ParsianReshapedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        spinner = new Spinner(this.getContext(), Spinner.MODE_DIALOG);
        setAdaptor(null);
    }

    public ParsianReshapedSpinner(Context context) {
        super(context);
        setOnClickListener(this);
        spinner = new Spinner(this.getContext(), Spinner.MODE_DIALOG);
        setAdaptor(null);
    }

    public void setAdaptor(ParsianSpinnerAdaptor adaptor) {
        spinner.setAdapter(adaptor);
        this.adaptor = adaptor;
    }

    /**
     * Selection is reported only through the inner spinner, so listeners must be registered here.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public void onClick(View view) {
        // Forwarding the click makes the spinner open its selection list.
        spinner.performClick();
    }
}
