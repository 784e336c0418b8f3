/*
 * A vertical LinearLayout, not an Adapter, that turns a list of ParsianListItemDataModel objects
 * into rows, each a RelativeLayout holding a title PersianTextView and a CheckBox. Only the
 * constructor taking an InformationCurrencyFormActivity stores the activity and items and builds
 * the rows; the two Context constructors leave the layout empty. This view listens to every
 * checkbox, and onClick maps the clicked box back to its item and adds it to or removes it from
 * selectedItems.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisania.mobilebank.android.activities.forms.InformationCurrencyFormActivity;

import java.util.ArrayList;

public class ParsianExpandableListAdapter extends LinearLayout implements View.OnClickListener {

    /**
     * Items in the order their boxes were checked; unchecking an item removes it again. Callers
     * read this public list directly.
     */
    public ArrayList<ParsianListItemDataModel> selectedItems = new ArrayList<ParsianListItemDataModel>();

    private InformationCurrencyFormActivity activity;
    private ArrayList<ParsianListItemDataModel> items = new ArrayList<ParsianListItemDataModel>();

    public ParsianExpandableListAdapter(Context context) {
        super(context);
    }

    public ParsianExpandableListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one row per model. It relies on activity being set, because the views are created
     * with it and the locale comes from its resources.
     */
    private void addItemViews(ArrayList listDataModels) {
        setOrientation(LinearLayout.VERTICAL);
        for (Object obj : listDataModels) {
            ParsianListItemDataModel dataItem = (ParsianListItemDataModel) obj;
            RelativeLayout itemContainer = new RelativeLayout(activity);

            CheckBox checkBox = new CheckBox(activity);
            checkBox.setOnClickListener(this);
            // the item index is encoded in the id and recovered in onClick
            checkBox.setId(listDataModels.indexOf(dataItem) + checkBox.hashCode());


            PersianTextView persianTitle = new PersianTextView(activity);
            persianTitle.setText(dataItem.title);
            persianTitle.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams checkBoxLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With a "fa" locale the title sits on the right and the checkbox on the left; other
            // locales mirror this.
            if ("fa".equals(activity.getResources().getConfiguration().locale.getLanguage())) {
                checkBoxLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                titleLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else {
                checkBoxLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            itemContainer.addView(persianTitle, 0, titleLayout);
            itemContainer.addView(checkBox, 1, checkBoxLayout);

            this.addView(itemContainer);
        }
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // The checkbox has already toggled when the click arrives, so isChecked is the new state.
        // The id minus the view's hash code gives back the index set in addItemViews, since int
        // addition and subtraction wrap consistently.
        if (cb.isChecked())
            selectedItems.add(items.get(v.getId() - v.hashCode()));
        else
            selectedItems.remove(items.get(v.getId() - v.hashCode()));

    }

    public ParsianExpandableListAdapter(InformationCurrencyFormActivity activity, ArrayList listDataModels) {
        super(activity);
        // activity and items are assigned before addItemViews runs, since building the rows and
        // onClick both read them.
        this.activity = activity;
        this.items = listDataModels;
        addItemViews(listDataModels);
    }
}
