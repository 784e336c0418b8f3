package core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The rows of a list: each item's row layout and binding come from the {@link ItemBinder}. */
public class RecyclerListAdapter<T> {

    /** Lays out and fills the rows. */
    public interface ItemBinder {

        int getItemLayoutId(List list, int position);

        void bindAppRow(View view, Object item);
    }

    public ItemBinder binder;

    private final Context context;

    private final List<T> items;

    public RecyclerListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    /** The row of the item at the position, bound. */
    public View getView(int position, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(binder.getItemLayoutId(items, position), parent, false);
        binder.bindAppRow(row, items.get(position));
        return row;
    }
}
