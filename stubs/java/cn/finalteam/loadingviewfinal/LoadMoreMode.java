// Replacement for the loadingviewfinal library, written from its callers: how RecyclerViewFinal
// loads the next page (SCROLL: on reaching the end of the list; CLICK: only when the footer is tapped).
package cn.finalteam.loadingviewfinal;

public enum LoadMoreMode {
    SCROLL,
    CLICK
}
