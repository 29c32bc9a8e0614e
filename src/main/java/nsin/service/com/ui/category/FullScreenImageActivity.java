/*
 * Shows one image full screen, loaded by Glide from the "iamgeurl" string extra, and closes on a
 * tap on the image.
 */
package nsin.service.com.ui.category;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import nsin.service.base.BaseActivity;
import nsin.service.com.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 全屏看图（详情页轮播图点开），点一下关闭。
 */
public class FullScreenImageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_image)
    private ImageView iv_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isShownetworkstate = false;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);
        // A missing extra gives a null model, and with no fallback set Glide then shows the error
        // drawable, as it does when loading fails.
        Glide.with(this).load(getIntent().getStringExtra("iamgeurl")).error(R.drawable.img_news_default_big).into(iv_image);
        iv_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
