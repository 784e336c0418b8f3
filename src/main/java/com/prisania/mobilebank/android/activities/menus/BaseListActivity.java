/*
 * Base for the menu screens. A subclass sets formType and the items array, then overrides
 * refreshList to create listView and adaptor before calling this version. This version turns each
 * item into a ParsianListItemDataModel, gives the models to the adaptor and places the list in
 * contentContainer. initViews runs the first refresh. Tapping a row starts an intent for the
 * item's action, passing its binding object as the serializable extra "binding-object".
 */
package com.prisania.mobilebank.android.activities.menus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.view.ParsianListItemDataModel;
import com.prisania.mobilebank.android.view.ParsianMenuAdaptor;

import java.io.Serializable;
import java.util.ArrayList;

import o.MenuItem;

/***
 * Shows the menu items in a list or grid view through a menu adaptor.
 * @see ParsianMenuAdaptor
 */
public abstract class BaseListActivity<T extends MenuItem> extends
		BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Assigned by the subclass refreshList before it calls super; this class dereferences it on
	 * every refresh.
	 */
	AbsListView listView;
	private ArrayList<ParsianListItemDataModel> models = new ArrayList<ParsianListItemDataModel>();
	ParsianMenuAdaptor adaptor;

	/**
	 * Source of the rows. Each refresh rebuilds models from this array, so it must be non-null (it
	 * may be empty) before the first refresh.
	 */
	T[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViews() {
		refreshList();
	}

	/***
	 * This method adds items upon the listview.
	 */
	public void refreshList() {
		// Clearing first stops repeated refreshes from duplicating rows.
		this.models.clear();
		for (int i = 0; i < this.items.length; i++) {
			MenuItem item = this.items[i];
			ParsianListItemDataModel model = new ParsianListItemDataModel();
			model.setIcon(item.getIcon());
			model.setDetails(item.getDetails());
			model.setTitle(item.getTitle());
			model.setBindObject(item);
			this.models.add(model);
		}
		// The previous list is removed every time; with no items nothing is added back, so the
		// container stays empty.
		this.contentContainer.removeAllViews();
		if (this.models != null && !this.models.isEmpty()) {
			this.adaptor.setParsianListItemDataModels(this.models);
			this.listView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			this.listView.setAdapter(this.adaptor);
			this.listView.setOnItemClickListener(this);
			this.contentContainer.addView(this.listView);
		}

		// remove gray lines from transparent list views
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView
				.setSelector(R.drawable.abc_list_selector_background_transition_holo_dark);
		this.listView.setBackgroundColor(this.getResources().getColor(
				R.color.grey_3));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bind object stored in the row is the original MenuItem, set by refreshList or
		// appendItems.
		MenuItem listItem = (MenuItem) ((ParsianListItemDataModel) parent
				.getAdapter().getItem(position)).bindObject;
		// Items with a null or empty action do nothing on tap.
		if (listItem.getAction() != null && !listItem.getAction().equals("")) {
			Intent intent = new Intent(listItem.getAction());
			// The cast fails with ClassCastException if the binding object is not Serializable.
			intent.putExtra("binding-object",
					(Serializable) listItem.getBindingObject());
			// CLEAR_TOP closes any activities above an existing instance of the target in the task
			// instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
	}

	/***
	 * Inserts items before the last entry of the adaptor without clearing the
	 * current load. The appended items are not kept in {@code items}, so a
	 * refresh drops them.
	 * @param items a list of {@link MenuItem} instances
	 */
	@SuppressWarnings("unchecked")
	public final void appendItems(ArrayList items) {
		// The last entry is taken out and added back after the new rows, so it stays at the end.
		// For example, A, B, Last plus X, Y becomes A, B, X, Y, Last. The adaptor must already
		// hold at least one entry.
		ParsianListItemDataModel lastItem = this.adaptor
				.getItem(this.adaptor.getCount() - 1);
		this.adaptor.remove(lastItem);
		for (Object item : items) {
			ParsianListItemDataModel model = new ParsianListItemDataModel();
			model.setIcon(((MenuItem) item).getIcon());
			model.setDetails(((MenuItem) item).getDetails());
			model.setTitle(((MenuItem) item).getTitle());
			model.setBindObject(item);
			this.adaptor.add(model);
		}
		this.adaptor.add(lastItem);
	}
}
