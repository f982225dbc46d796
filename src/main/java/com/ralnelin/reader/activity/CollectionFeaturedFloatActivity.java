/*
 * Shows a list of Featured items as swipeable images in a ViewPager, and tapping an image opens
 * its url in WebViewActivity. onCreate reads featuredList from the launch extras, records the
 * current time in preferences, and sizes the images from the screen width. It then inflates one
 * page per item and hands the finished list to ViewListPagerAdapter. Tapping the background or an
 * image closes the screen with no transition.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewListPagerAdapter;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.DensityUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;

public class CollectionFeaturedFloatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.vp_Content) public ViewPager vp_Content;
    /**
     * Required launch argument. onCreate iterates it, so AutoBundle.bind must run before the loop.
     */
    @AutoBundleField public ArrayList<Featured> featuredList;

    private ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Pixel sizes set by computeItemSize and applied to every image. They stay 0 until
     * computeItemSize runs, which is why it is called before the loop.
     */
    private float itemWidth = 0;
    private float itemHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_featured_float);
        ButterKnife.bind(this);
        AutoBundle.bind(this);

        ImageLoader imageLoader = ImageLoader.getInstance(this);
        DisplayOptions options = new DisplayOptions();
        options.setAnimation((Animation) null);
        options.setLoadingImage(1);

        // Written every time the screen is created, so the stored value is the time this screen
        // was last opened.
        PreferenceUtils.putLong(this, "SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME", DateUtils.getCurrentTime());

        computeItemSize();

        // Setting the limit to the item count keeps every page attached instead of releasing pages
        // as the user swipes.
        vp_Content.setOffscreenPageLimit(featuredList.size());
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Featured featured : featuredList) {
            View itemView = inflater.inflate(R.layout.item_featured_image_view_pager, null);
            ImageView iv_Img = itemView.findViewById(R.id.iv_Img);
            // Both sizes are truncated to whole pixels.
            iv_Img.getLayoutParams().width = (int) itemWidth;
            iv_Img.getLayoutParams().height = (int) itemHeight;

            imageLoader.display(iv_Img, featured.webface, options);
            iv_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this item's url in WebViewActivity, then closes this screen through
                    // onBackPressed so that it is gone when the web page is left.
                    Intent intent = WebViewActivityAutoBundle.createIntentBuilder()
                            .url(featured.url)
                            .build(CollectionFeaturedFloatActivity.this);
                    startActivity(intent);

                    onBackPressed();
                }
            });
            itemViews.add(itemView);
        }
        vp_Content.setAdapter(new ViewListPagerAdapter(itemViews));
    }

    @Override
    @OnClick({R.id.ll_Background, R.id.btn_Dislike})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Background:
            case R.id.btn_Dislike:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void computeItemSize() {
        float yMarginOutWidth = DensityUtils.dpToPx(this, 32);
        float xMarginInWidth = DensityUtils.dpToPx(this, 8);
        float ivMargeinWidth = DensityUtils.dpToPx(this, 3);
        // Subtracts the 32 dp outer, 8 dp inner and 3 dp image margins, each taken on both sides,
        // from the screen width. The height is 1.33 times that width less the two image margins.
        // If the margins come to 96, 24 and 9 px on a 1080 px screen, the width is 1080 - 192 - 48
        // - 18 = 822, and the height is (822 - 18) × 1.33 = 1069.32, which becomes 1069 where it
        // is cast.
        itemWidth = DensityUtils.getScreenWidth(this) - yMarginOutWidth * 2 - xMarginInWidth * 2 - ivMargeinWidth * 2;
        itemHeight = (itemWidth - ivMargeinWidth * 2) * 1.33f;
    }
}
