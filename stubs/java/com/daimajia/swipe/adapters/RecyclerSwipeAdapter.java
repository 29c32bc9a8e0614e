// Replacement for the swipe-layout library (AndroidSwipeLayout), written from its
// subclasses (ComonListAdapter, NewsListAdapter, PublishAdapter): a RecyclerView adapter whose rows
// name the id of their swipe layout. Nothing in the app opens or closes a row's swipe layout, so
// nothing more is needed.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getSwipeLayoutResourceId(int position);
}
