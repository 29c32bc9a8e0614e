/*
 * A dialog fragment at the bottom right that shows car brands in a vertical RecyclerView next to a
 * letter slide bar. onAttach stores the context and inflater that onCreateView and the adapter's
 * row inflation use, so rows can be built only after attach. initRecyclerView creates the brand
 * list empty and getItemCount reports its size.
 */
package nsin.service.com.wiget;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nsin.service.com.R;
import nsin.service.com.bean.CarBrandBean;

public class CarBrandDialog extends DialogFragment {
    /**
     * Inflater taken from the attached context and used by the adapter to build each row.
     */
    private LayoutInflater mInflater;
    private Context _mactivity;

    RecyclerView recyclerView;
    SlideBar slideBar;

    private List<CarBrandBean> brands;

    private CarBrandAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The white decor background, bottom-right gravity and rightStyle animations are set on
        // the dialog's window before the content view is inflated.
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getDialog().getWindow().setAttributes(lp);

        getDialog().getWindow().setWindowAnimations(R.style.rightStyle);

        View view = inflater.inflate(R.layout.dialog_car_brand, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        slideBar = view.findViewById(R.id.slideBar);

        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String s) {
                // Every letter touch, pressed or released, scrolls to the first row; the letter s
                // is not used to find a position.
                recyclerView.scrollToPosition(0);
            }
        });

        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        // A new empty list is made each time the view is created, so getItemCount returns 0 until
        // entries are added.
        brands = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(_mactivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);

        adapter = new CarBrandAdapter();

        recyclerView.setAdapter(adapter);
    }

    private void getBrands() {
    }

    public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.CarBrandHolder> {
        @Override
        public CarBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.layout_item_car_brand, parent, false);
            return new CarBrandHolder(view);
        }

        @Override
        public void onBindViewHolder(CarBrandHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            // Reads the fragment's brands list directly, so it relies on initRecyclerView setting
            // the list before it creates this adapter.
            return brands.size();
        }

        /**
         * Holds the letter header, brand name and divider views, looked up once for each inflated
         * row.
         */
        class CarBrandHolder extends RecyclerView.ViewHolder {
            TextView tvLetter;
            TextView tvBrand;
            View line;

            public CarBrandHolder(View view) {
                super(view);

                tvBrand = view.findViewById(R.id.tvName);
                tvLetter = view.findViewById(R.id.tvLetter);
                line = view.findViewById(R.id.line);
            }
        }
    }
}
