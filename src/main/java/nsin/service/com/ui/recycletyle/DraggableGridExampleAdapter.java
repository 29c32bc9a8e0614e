/*
 * RecyclerView adapter over an ExampleDataProvider, driven by the advrecyclerview drag-drop
 * manager. One class serves both grids: istopAdapter alone turns on dragging, the fixed first
 * cell, the editing background and lastVisible hiding. isdraging is set by the first drag and
 * reported once; it is cleared only through setIsdraging. Moves are written straight into the
 * provider, so the provider's order is the order on screen.
 */
package nsin.service.com.ui.recycletyle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import nsin.service.com.R;
import nsin.service.com.ui.recycletyle.data.ExampleDataProvider;

/**
 * 频道宫格。上面一组（istopAdapter）可以拖动排序，第一个频道固定不动；
 * 拖动开始即进入编辑状态（onBianjichange(true)）。点击交给 MOnItemClickListener。
 */
public class DraggableGridExampleAdapter extends RecyclerView.Adapter<DraggableGridExampleAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggableGridExampleAdapter.MyViewHolder> {
    /**
     * Shared list that onMoveItem changes in place during a drag.
     */
    private ExampleDataProvider mProvider;
    private MOnItemClickListener mListener;
    /**
     * The default mode shifts items on a move; any other mode swaps the two positions.
     */
    private int mItemMoveMode = RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT;
    /**
     * False until setIstopAdapter(true), and while false no cell can be dragged or is fixed.
     */
    private boolean istopAdapter;
    private boolean isdraging;
    /**
     * False hides the last cell of this list while a channel flies into it.
     */
    private boolean lastVisible = true;

    public interface MOnItemClickListener {
        /**
         * isFirstList carries istopAdapter, telling the listener which grid was tapped.
         */
        void onItemClick(int position, View view, RecyclerView.ViewHolder holder, boolean isFirstList);

        void onLongItemClick(int position, View view);

        /**
         * A tap on the fixed first channel while editing.
         */
        void onTopDictClick(int position);

        void onBianjichange(boolean isbianji);
    }

    static class MyViewHolder extends AbstractDraggableItemViewHolder {
        TextView mTextView;

        MyViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(android.R.id.text1);
        }
    }

    public DraggableGridExampleAdapter(ExampleDataProvider dataProvider, MOnItemClickListener listener) {
        mProvider = dataProvider;
        mListener = listener;
        // The drag-drop wrapper needs stable ids; the channel id is one.
        setHasStableIds(true);
    }

    public void setIstopAdapter(boolean istopAdapter) {
        this.istopAdapter = istopAdapter;
    }

    public void setIsdraging(boolean isdraging) {
        this.isdraging = isdraging;
    }

    public boolean isdraging() {
        return isdraging;
    }

    public void setItemMoveMode(int itemMoveMode) {
        mItemMoveMode = itemMoveMode;
    }

    public void setLastVisible(boolean lastVisible) {
        this.lastVisible = lastVisible;
    }

    /**
     * Only cell 0 of the top grid is fixed; the other grid has no fixed cell.
     */
    private boolean isFixed(int position) {
        return istopAdapter && position == 0;
    }

    @Override
    public long getItemId(int position) {
        // The channel id is the stable id, so ids must not repeat within one list.
        return mProvider.getItem(position).getId();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.mTextView.setText(mProvider.getItem(position).getText());
        // The fixed channel is drawn grey (#999999) and the others dark (#333333).
        holder.mTextView.setTextColor(Color.parseColor(isFixed(position) ? "#999999" : "#333333"));
        // While editing, every top-grid cell, the fixed one included, gets the editing background.
        holder.mTextView.setBackgroundColor(Color.parseColor(istopAdapter && isdraging ? "#FFE8DD" : "#F2F2F2"));
        // With 6 items and lastVisible false, position 5 becomes INVISIBLE. It keeps its space, so
        // the grid does not reflow.
        boolean hidden = istopAdapter && !lastVisible && position == getItemCount() - 1;
        holder.itemView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because a drag can move a holder without
                // rebinding it; a holder no longer in the adapter is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Outside editing the fixed cell is handled like any other tap via onItemClick.
                if (isFixed(pos) && isdraging) {
                    mListener.onTopDictClick(pos);
                } else {
                    mListener.onItemClick(pos, v, holder, istopAdapter);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongItemClick(holder.getAdapterPosition(), v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Drags start only in the top grid and never from cell 0.
        return istopAdapter && !isFixed(position);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // No range limit is set; the fixed cell is protected by onCheckCanDrop instead.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // For [A,B,C,D,E] and 1 to 4, moving gives [A,C,D,E,B] while swapping gives [A,E,C,D,B].
        if (mItemMoveMode == RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT) {
            mProvider.moveItem(fromPosition, toPosition);
        } else {
            mProvider.swapItem(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Refuses drops on cell 0, so nothing can push the fixed channel out of first place.
        return !isFixed(dropPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // The guard makes onBianjichange(true) fire once per editing session, not once per drag.
        if (!isdraging) {
            isdraging = true;
            mListener.onBianjichange(true);
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Redraws every cell in the editing colour once the drag is over.
        notifyDataSetChanged();
    }
}
