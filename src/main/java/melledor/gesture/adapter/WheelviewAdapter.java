/*
 * Base RecyclerView adapter that gives each bound item view the fixed height passed to the
 * constructor, while subclasses create and bind the views.
 */
package melledor.gesture.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class WheelviewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    public WheelviewAdapter(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A missing layout params object or any other exception is swallowed, so binding finishes
        // without the resize.
        try {
            holder.itemView.getLayoutParams().height = itemHeight;
        } catch (Exception ignored) {
        }
    }

}
