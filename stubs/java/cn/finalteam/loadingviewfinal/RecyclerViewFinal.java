// Replacement for the loadingviewfinal library, written from its callers: a RecyclerView with a
// load-more footer (built in code). It asks the OnLoadMoreListener for the next page when the list is
// scrolled to its end (LoadMoreMode.SCROLL) or when the footer is tapped, shows an empty view while
// the adapter has no rows, and reports row taps to the OnItemClickListener.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFinal extends RecyclerView {

    private static final int STATE_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_FAIL = 3;

    private HeaderAndFooterRecyclerViewAdapter wrapper;
    private HeaderAndFooterRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadMoreMode loadMoreMode = LoadMoreMode.SCROLL;
    private boolean hasLoadMore = true;
    private boolean noLoadMoreHideView;
    private boolean loading;
    private int footerState = STATE_MORE;
    private View emptyView;

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreMode == LoadMoreMode.SCROLL
                        && !canScrollVertically(1)) {
                    executeLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderAndFooterRecyclerViewAdapter(adapter, this);
        super.setAdapter(wrapper);
        updateFooter();
        onDataChanged();
    }

    public void setOnItemClickListener(HeaderAndFooterRecyclerViewAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    HeaderAndFooterRecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreMode(LoadMoreMode mode) {
        this.loadMoreMode = mode;
        updateFooter();
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        footerState = hasLoadMore ? STATE_MORE : STATE_NO_MORE;
        updateFooter();
    }

    /** When true, the footer is taken away while there is nothing more to load. */
    public void setNoLoadMoreHideView(boolean hide) {
        this.noLoadMoreHideView = hide;
        updateFooter();
    }

    public void onLoadMoreComplete() {
        loading = false;
        if (footerState == STATE_LOADING) {
            footerState = hasLoadMore ? STATE_MORE : STATE_NO_MORE;
        }
        updateFooter();
    }

    public void showNoDataUI() {
        loading = false;
        footerState = STATE_NO_MORE;
        updateFooter();
    }

    public void showFailUI() {
        loading = false;
        footerState = STATE_FAIL;
        updateFooter();
    }

    /** Shown while the adapter has no rows, hidden otherwise. */
    public void setEmptyView(View view) {
        this.emptyView = view;
        onDataChanged();
    }

    void onDataChanged() {
        if (emptyView != null && wrapper != null) {
            emptyView.setVisibility(wrapper.getInnerAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void executeLoadMore() {
        if (hasLoadMore && !loading && onLoadMoreListener != null && footerState != STATE_NO_MORE) {
            loading = true;
            footerState = STATE_LOADING;
            updateFooter();
            onLoadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (wrapper == null) {
            return;
        }
        wrapper.setFooterShown(hasLoadMore || !noLoadMoreHideView);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (holder != null && holder.getItemViewType() == HeaderAndFooterRecyclerViewAdapter.TYPE_FOOTER) {
                bindFooterView(child);
            }
        }
    }

    View createFooterView() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = (int) (8 * density);
        footer.addView(progressBar, params);
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        footer.addView(text);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                executeLoadMore();
            }
        });
        return footer;
    }

    void bindFooterView(View footer) {
        LinearLayout layout = (LinearLayout) footer;
        layout.getChildAt(0).setVisibility(footerState == STATE_LOADING ? View.VISIBLE : View.GONE);
        String text;
        switch (footerState) {
            case STATE_LOADING:
                text = "加载中...";
                break;
            case STATE_NO_MORE:
                text = "没有更多数据了";
                break;
            case STATE_FAIL:
                text = "加载失败";
                break;
            default:
                text = loadMoreMode == LoadMoreMode.CLICK ? "点击加载更多" : "上拉加载更多";
                break;
        }
        ((TextView) layout.getChildAt(1)).setText(text);
    }
}
