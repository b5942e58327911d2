/*
 * Shows a full-screen black pager with one image per entry of the "paths" extra, opening at the
 * "pos" extra. Each page is a plain ImageView built on demand and removed when the pager drops it.
 */
package ixretec.applicaiton.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;

/**
 * 评论大图：左右滑动查看 paths 中的图片，从第 pos 张开始
 */
public class PhotoActivity extends BaseActivity {

    private String[] mPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a "paths" extra, because getCount reads its length directly.
        mPaths = getIntent().getStringArrayExtra("paths");
        ViewPager pager = new ViewPager(this);
        // A ViewPager needs an id to save and restore its current page.
        pager.setId(R.id.viewpage);
        pager.setBackgroundColor(0xff000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // An empty or null path shows the error image at once instead of going through
                // Picasso.
                if (TextUtils.isEmpty(mPaths[position])) {
                    imageView.setImageResource(R.drawable.ic_good_error);
                } else {
                    Picasso.with(container.getContext()).load(mPaths[position]).error(R.drawable.ic_good_error).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is keyed by its own view: instantiateItem returns the ImageView,
                // isViewFromObject compares identity, and this removes that same view.
                container.removeView((View) object);
            }
        });
        // If "pos" is missing the pager starts at page 0.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
