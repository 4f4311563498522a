/*
 * Fills a grid view with category cells. setItems swaps in a new list and asks the grid to redraw.
 * getView fills a cell, either recycled or newly inflated, with the item's title and with an image
 * looked up by name among the app's drawables. The activity supplies the inflater, the resources
 * and the package name.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import noble.marathistatus.R;
import noble.marathistatus.StatusItem;

import java.util.ArrayList;

/**
 * The home grid: each cell shows a category's image, the drawable named by img, and its title.
 */
public class CategoryAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Starts empty so getCount returns 0 until setItems is first called.
     */
    ArrayList<StatusItem> items = new ArrayList<>();

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notifyDataSetChanged.
     */
    public void setItems(ArrayList<StatusItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StatusItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item rather than its position, so click listeners receive the
        // item's own id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no cell to recycle; otherwise the old cell's image and title
        // are overwritten below.
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
        // The image is found by using img as a drawable name; getIdentifier gives 0 when no
        // drawable has that name.
        StatusItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.grid_img)).setImageResource(
                activity.getResources().getIdentifier(item.getImg(), "drawable", activity.getPackageName()));
        ((TextView) view.findViewById(R.id.grid_title)).setText(item.getTitle());
        return view;
    }
}
