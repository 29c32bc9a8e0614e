/*
 * Shows two three-column grids, the top fed by dataprovider1 and the bottom by dataprovider2, and
 * moves an item from one grid to the other when it is tapped, flying a bitmap snapshot of the
 * tapped cell across a temporary full-window layer. The edit label switches the top adapter
 * between normal and dragging state; in normal state a tap in the top grid opens MainActivity for
 * that item instead of moving it. Both lists are saved as JSON under "ATICLE1" and "ATICLE2" when
 * editing ends and after each flight finishes. Drag managers are built in onViewCreated, drags are
 * cancelled in onPause, and everything is released in onDestroyView.
 */
package nsin.service.com.ui.recycletyle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import nsin.service.com.EventMsg.EventTypeChangBean;
import nsin.service.com.R;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.recycletyle.data.ExampleDataProvider;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 拖动 排序recycler
 */

public class DraggableGridExampleFragment extends Fragment implements DraggableGridExampleAdapter.MOnItemClickListener {
    /**
     * Fields without a suffix belong to the top grid and fields ending in 2 belong to the bottom
     * grid; onDestroyView nulls all of them.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager2;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    /**
     * The wrapped adapter is the one set on the RecyclerView, so it is the one onItemClick
     * notifies after changing a provider.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private DraggableGridExampleAdapter mAdapter;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager2;
    private RecyclerView.Adapter mWrappedAdapter2;
    private DraggableGridExampleAdapter mAdapter2;
    private TextView tv_bianji;
    private ExampleDataProvider dataprovider1;
    private ExampleDataProvider dataprovider2;
    /**
     * Edit-mode flag, flipped by the label click and overwritten by onBianjichange; only the top
     * adapter is told about it.
     */
    private boolean isbianji = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //dataproviders
        dataprovider1 = new ExampleDataProvider(getContext(), 0);
        dataprovider2 = new ExampleDataProvider(getContext(), 1);
        tv_bianji = getView().findViewById(R.id.tv_bianji);
        tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips edit mode; leaving it (else branch) is the point at which both
                // lists are written to shared preferences.
                isbianji = !isbianji;
                if(isbianji) {
                    tv_bianji.setText("完成");
                } else {
                    tv_bianji.setText("编辑");
                    LLog.v("------onBianjichange----" + Tools.getInstance().toJson(dataprovider1.getData()));
                    SharePreferenceUtil.setSharedStringData(getActivity(),"ATICLE1", Tools.getInstance().toJson(dataprovider1.getData()));
                    SharePreferenceUtil.setSharedStringData(getActivity(),"ATICLE2", Tools.getInstance().toJson(dataprovider2.getData()));
                }
                // Only the top adapter gets the new state, and the full rebind refreshes every
                // visible cell.
                mAdapter.setIsdraging(isbianji);
                mAdapter.notifyDataSetChanged();
            }
        });

        // RecyclerView
        mRecyclerView = getView().findViewById(R.id.recycler_view);

        // 3 spans, vertical, not reversed.
        mLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Nine-patch shadow drawn under an item while it is being dragged in the top grid.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));

        // Start dragging after long press
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        // In the top grid a drag starts either after a 200 ms long press or on a move, and the
        // manager checks with the adapter before accepting a drop position.
        mRecyclerViewDragDropManager.setInitiateOnMove(true);
        mRecyclerViewDragDropManager.setCheckCanDropEnabled(true);
        mRecyclerViewDragDropManager.setLongPressTimeout(200);

        mAdapter = new DraggableGridExampleAdapter(dataprovider1, this);
        mAdapter.setIstopAdapter(true);
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);      // wrap for dragging

        final RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();


        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setLayoutManager(mLayoutManager);

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
            mRecyclerView.addItemDecoration(
                    new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }

        // Attached last, after the wrapped adapter, animator and layout manager are set on the
        // same RecyclerView.
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);

        // RecyclerView
        mRecyclerView2 = getView().findViewById(R.id.recycler_view2);
        mLayoutManager2 = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        // drag & drop manager
        mRecyclerViewDragDropManager2 = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager2.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));

        // No dragging on long press or move in the second list
        mRecyclerViewDragDropManager2.setInitiateOnLongPress(false);
        mRecyclerViewDragDropManager2.setInitiateOnMove(false);
        mRecyclerViewDragDropManager2.setLongPressTimeout(750);

        mAdapter2 = new DraggableGridExampleAdapter(dataprovider2, this);
        // Both adapters report clicks back to this fragment; the isfirstList argument of
        // onItemClick selects which branch runs.
        mAdapter2.setIstopAdapter(false);
        mWrappedAdapter2 = mRecyclerViewDragDropManager2.createWrappedAdapter(mAdapter2);      // wrap for dragging

        final RefactoredDefaultItemAnimator animator2 = new RefactoredDefaultItemAnimator();


        mRecyclerView2.setAdapter(mWrappedAdapter2);  // requires *wrapped* adapter
        mRecyclerView2.setItemAnimator(animator2);
        mRecyclerView2.setLayoutManager(mLayoutManager2);

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
            mRecyclerView2.addItemDecoration(
                    new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }

        mRecyclerViewDragDropManager2.attachRecyclerView(mRecyclerView2);

    }

    /**
     * Ends any drag in progress on either grid before the fragment pauses, so no gesture is left
     * half done.
     */
    @Override
    public void onPause() {
        mRecyclerViewDragDropManager.cancelDrag();
        mRecyclerViewDragDropManager2.cancelDrag();
        super.onPause();
    }

    /**
     * Teardown per grid: release the drag manager, detach animator and adapter from the
     * RecyclerView, then release the wrapper chain; the null checks and nulling make a repeated
     * call do nothing.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        if (mRecyclerViewDragDropManager2 != null) {
            mRecyclerViewDragDropManager2.release();
            mRecyclerViewDragDropManager2 = null;
        }

        if (mRecyclerView2 != null) {
            mRecyclerView2.setItemAnimator(null);
            mRecyclerView2.setAdapter(null);
            mRecyclerView2 = null;
        }

        if (mWrappedAdapter2 != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter2);
            mWrappedAdapter2 = null;
        }
        mAdapter2 = null;
        mLayoutManager2 = null;

        super.onDestroyView();
    }

    /**
     * The drag manager and the adapter must both get the same mode (swap or default) so the
     * adapter applies a move the same way the manager shows it; only the top grid is affected.
     */
    private void updateItemMoveMode(boolean isSwapMode) {
        mRecyclerViewDragDropManager.setItemMoveMode(
                isSwapMode ? RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP : RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT);

        mAdapter.setItemMoveMode(isSwapMode ? RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP : RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT);

        Snackbar.make(
                getView(),
                "Item move mode: " + ((isSwapMode) ? "SWAP" : "DEFAULT"),
                Snackbar.LENGTH_SHORT).show();
    }


    /**
     * LOLLIPOP is API 21; below it, each grid gets an ItemShadowDecorator instead of native
     * elevation shadows.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Any exception here is swallowed, so a failed move or animation leaves the data as far as it
     * got without crashing.
     */
    @Override
    public void onItemClick(int position,final  View view, RecyclerView.ViewHolder holder,boolean isfirstList)
    {
        try {

            if(isfirstList) {
                // Outside edit mode a tap on the top grid stores the item id, posts a sticky
                // EventBus event and starts MainActivity, and nothing is moved.
                if(!mAdapter.isdraging()) {
                    SharePreferenceUtil.setSharedIntData(getActivity(),"NOW_ATICLE_ID",dataprovider1.getData().get(position).getId());
                    EventBus.getDefault().postSticky(new EventTypeChangBean());
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));

                    return;
                }
                // The item is read before removeItem so it can be reinserted into the bottom list.
                final ExampleDataProvider.ConcreteData movedata = dataprovider1.getItem(position);
                dataprovider1.removeItem(position);
                mWrappedAdapter.notifyDataSetChanged();
                //第二列数据插入延迟
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dataprovider2.addItem(0,movedata);
                            mWrappedAdapter2.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }, 320);
                final ImageView moveImageView = getSnapshotView(view);
                if (moveImageView != null) {
                    // The start point is the window position of the cell's android.R.id.text1
                    // view, not the cell's corner.
                    final TextView textView = view.findViewById(android.R.id.text1);
                    final int[] startLocation = new int[2];// 一个整型数组，用来存储在窗口中的X、Y坐标
                    textView.getLocationInWindow(startLocation);// 获取点击项文字在窗口中的X、Y坐标（这也是动画开始的坐标）

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];// 一个整型数组，用来存储在窗口中的X、Y坐标
                                // Child 0 is read before the 320 ms insertion, so the flight
                                // targets the current first cell, where the new item will appear;
                                // with an empty bottom grid this is null, the catch skips the
                                // flight, and the item is still inserted.
                                View landingCell = mRecyclerView2.getChildAt(0);
                                landingCell.getLocationInWindow(endLocation);// 获取第二列第一项在窗口中的X、Y坐标（这也是动画结束后的坐标）

                                MoveAnim(moveImageView, startLocation, endLocation, null,null,true);
                            } catch (Exception re){

                            }

                        }
                    }, 50);
                }
            } else{
                // Bottom-to-top moves run in any mode: the item is appended at index getCount() of
                // the top list, for example index 5 when the top list holds 5 items.
                final ExampleDataProvider.ConcreteData movedata = dataprovider2.getItem(position);
                dataprovider2.removeItem(position);
                mWrappedAdapter2.notifyDataSetChanged();
                dataprovider1.addItem(dataprovider1.getCount(),movedata);
                // setLastVisible(false) keeps the top grid's last cell in its not-visible state
                // until the flight ends or the catch below sets it back to true.
                mAdapter.setLastVisible(false);

                mWrappedAdapter.notifyDataSetChanged();
                final ImageView moveImageView = getSnapshotView(view);
                if (moveImageView != null) {
                    final TextView textView = view.findViewById(android.R.id.text1);
                    final int[] startLocation = new int[2];// 一个整型数组，用来存储在窗口中的X、Y坐标
                    textView.getLocationInWindow(startLocation);// 获取点击项文字在窗口中的X、Y坐标（这也是动画开始的坐标）

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];// 一个整型数组，用来存储在窗口中的X、Y坐标
                                // The appended item is looked up by its adapter position. When it
                                // is not laid out (off screen) the lookup gives null, and the catch
                                // below shows the item without the flight.
                                View landingCell = mRecyclerView.getLayoutManager().findViewByPosition(dataprovider1.getCount()-1);
                                landingCell.getLocationInWindow(endLocation);// 获取第一列最后一项在窗口中的X、Y坐标（这也是动画结束后的坐标）

                                MoveAnim(moveImageView, startLocation, endLocation, null,null,false);
                            } catch (Exception ex){
                                mAdapter.setLastVisible(true);
                                mWrappedAdapter.notifyDataSetChanged();

                            }

                        }
                    }, 50);
                }
            }
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onLongItemClick(int position, View view) {

    }
    @Override
    public void onTopDictClick(int position) {
    }

    /**
     * Called from an adapter: it only updates the flag and the label, without calling setIsdraging
     * or saving, unlike the label click.
     */
    @Override
    public void onBianjichange(boolean isbianji) {
        this.isbianji = isbianji;
        if(isbianji) {
            tv_bianji.setText("完成");
        } else {
            tv_bianji.setText("编辑");
        }
    }

    /**
     * The old cache is destroyed first so a fresh bitmap of the cell's current look is drawn; the
     * bitmap is copied before the cache is disabled and discarded. A zero-size view gives no
     * cache, and the resulting exception is caught in onItemClick.
     */
    private ImageView getSnapshotView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Each call adds a new full-screen LinearLayout to the window's decor view, so the flying view
     * is drawn above both lists; MoveAnim removes it when the flight ends.
     */
    private ViewGroup getMoveViewGroup() {
        // 移动的动画图层 最上层创建动画层
        ViewGroup  decor = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        moveLayout.setLayoutParams(params);
        decor.addView(moveLayout);//添加到decorView里面去，此时与view层ViewRoot不是同一个
        return moveLayout;
    }

    /**
     * In a LinearLayout that fills the decor view, the left and top margins place the view at the
     * given window coordinates.
     */
    private View getMoveView(ViewGroup moveViewGroup,View view, int[] location) {
        int x = location[0];
        int y = location[1];
        moveViewGroup.addView(view);//添加到moveViewGroup里面去
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);//view的宽高自适应的
        mLayoutParams.leftMargin = x;//布局位置
        mLayoutParams.topMargin = y;//布局位置

        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * The snapshot ImageView is not attached when its location is read, so it is placed at the
     * overlay's top-left; the TranslateAnimation values, in window pixels, then carry it from the
     * start point to the end point. For start (100, 400) and end (20, 900) it travels x 100 to 20
     * and y 400 to 900 over 300 ms.
     */
    private void MoveAnim(final View moveView, int[] startLocation, int[] endLocation, final String str,GridView list,final boolean toptobotom) {
        int[] mMoveStartLocation = new int[2];
        moveView.getLocationInWindow(mMoveStartLocation);//获得在整个窗口的坐标

        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup,moveView, mMoveStartLocation);

        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                endLocation[0], startLocation[1],endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The flying view is removed in onAnimationEnd, so it does not need to stay at the end
        // position.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a bottom-to-top flight reveals the appended last cell at this point;
                // top-to-bottom relies on the delayed insertion instead.
                if(!toptobotom) {
                    mAdapter.setLastVisible(true);
                    mWrappedAdapter.notifyDataSetChanged();
                }
                // 动画结束后的一些操作

                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);

                // Both lists are saved after every completed flight, so the stored order matches
                // the grids even if edit mode is never closed.
                SharePreferenceUtil.setSharedStringData(getActivity(),"ATICLE1", Tools.getInstance().toJson(dataprovider1.getData()));
                SharePreferenceUtil.setSharedStringData(getActivity(),"ATICLE2", Tools.getInstance().toJson(dataprovider2.getData()));

            }
        });

    }

}
