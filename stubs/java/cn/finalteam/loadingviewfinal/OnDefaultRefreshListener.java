// Replacement for the loadingviewfinal library, written from its callers: told by PtrFrameLayout
// that a pull to refresh has begun; the caller ends it with onRefreshComplete().
package cn.finalteam.loadingviewfinal;

public interface OnDefaultRefreshListener {
    void onRefreshBegin(PtrFrameLayout frame);
}
