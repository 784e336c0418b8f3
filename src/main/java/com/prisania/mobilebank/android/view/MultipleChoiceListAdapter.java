/*
 * Adapter for a checklist of strings: each row from parsian_multiple_choice_list_item shows its
 * string in the label and has a checkbox.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

public class MultipleChoiceListAdapter extends ArrayAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout parameters on the row's XML root are not
			// applied.
			view = vi.inflate(R.layout.parsian_multiple_choice_list_item, null);
		}

		String label = getItem(position);
		if (label != null) {
			TextView pTitle = (TextView) view.findViewById(R.id.choiceLabelTextView);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkItem);

			if (pTitle != null) {
				pTitle.setText(label);
			}
			if (checkBox != null) {
				// Reset on every bind, so a recycled row never shows an earlier row's check. This
				// adapter does not store check state.
				checkBox.setChecked(false);
			}
		}
		return view;
	}

	public MultipleChoiceListAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.parsian_multiple_choice_list_item, items);
	}

}
