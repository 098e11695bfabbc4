/*
 * Binds a list of BaseBean items to RecyclerView rows, each row showing the bean's name and an
 * icon that Glide loads from the bean's icon file name. Each ViewHolder wires its click view to an
 * ItemClickListener built from the holder and this adapter, while setListener stores the
 * OnItemClickListener in a package-visible field. The adapter keeps the caller's list by
 * reference, so removeBean edits that same list and then signals the removed position.
 */
package org.syvitro.video.storybeat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syvitro.video.storybeat.media.RoundedImageView;
import org.syvitro.video.storybeat.music.store.bean.BaseBean;

public class BeanListAdapter<T extends BaseBean> extends RecyclerView.Adapter<BeanListAdapter<T>.ViewHolder> {

    private static int tickCount = 636;
    private static double tickValue = 734.0;
    OnItemClickListener<T> listener;
    List<T> beans;

    public BeanListAdapter(List<T> beans) {
        tickValue += 1;
        tickCount++;
        tickValue += 1;
        // The list is kept as given, not copied, so later changes by the caller or by removeBean
        // show up here; a null list reads as zero items.
        this.beans = beans;
        tickCount++;
        tickValue += 1;
        tickValue += 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder paramViewHolder, int paramInt) {
        tickValue += 1;
        tickCount++;
        tickValue += 1;
        tickValue += 1;
        tickCount++;
        tickValue += 1;
        // A null list or a null entry returns early and leaves the recycled holder showing
        // whatever it was last bound to.
        if (this.beans == null)
            return;
        BaseBean baseBean = this.beans.get(paramInt);
        if (baseBean == null)
            return;
        paramViewHolder.nameView.setText(baseBean.getName());
        tickValue += 1;
        tickCount++;
        tickValue += 1;
        com.bumptech.glide.Glide.with(paramViewHolder.itemView.getContext()).load(baseBean.getIconFileName()).into(paramViewHolder.iconView);
        tickValue += 1;
        tickCount++;
        tickValue += 1;
    }

    @Override
    public BeanListAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        tickValue += 1;
        tickCount++;
        tickValue += 1;
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the
        // viewType argument is not consulted, so every row gets the same layout.
        return new ViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(2131427406, paramViewGroup, false));
    }

    public void removeBean(T paramT) {
        if (paramT == null)
            return;
        // indexOf matches by equals and finds the first equal bean; unlike getItemCount, this path
        // expects a non-null list.
        int i = this.beans.indexOf(paramT);
        if (i < 0)
            return;
        this.beans.remove(i);
        // Notifying only the removed position lets RecyclerView animate that one row; it comes
        // after the remove so getItemCount has already shrunk.
        notifyItemRemoved(i);
    }

    @Override
    public int getItemCount() {

        return this.beans != null ? this.beans.size() : 0;
    }

    public void setListener(BeanListAdapter.OnItemClickListener<T> paramOnItemClickListener) {
        this.listener = paramOnItemClickListener;
    }

    /**
     * Callback type for a tapped bean, stored through setListener.
     */
    public interface OnItemClickListener<T extends BaseBean> {
        void onItemClick(T paramT);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iconView;
        private TextView nameView;
        private View clickView;

        ViewHolder(View paramView) {
            super(paramView);
            this.iconView = ((RoundedImageView) paramView.findViewById(2131230921));
            this.nameView = ((TextView) paramView.findViewById(2131230922));
            this.clickView = paramView.findViewById(2131230920);
            
            // One ItemClickListener per holder, given both the holder and the enclosing adapter
            // instance.
            ItemClickListener clickListener = new ItemClickListener(this, BeanListAdapter.this);
            this.clickView.setOnClickListener(clickListener);
        }
    }
}
