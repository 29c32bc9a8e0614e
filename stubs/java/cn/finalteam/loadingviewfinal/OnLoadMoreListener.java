// Replacement for the loadingviewfinal library, written from its callers: asked by RecyclerViewFinal
// for the next page.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
