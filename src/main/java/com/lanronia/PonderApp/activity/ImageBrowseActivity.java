/*
 * Turns the "urls" extra into one ImageView per address, each filled in the background by the
 * shared ImageLoader, then hands the list to MyPagerAdapter and jumps to the "index" extra.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.MyPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures ("urls"), one per page, opened at "index".
 */
public class ImageBrowseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        // The caller must pass "urls": without it this list is null and the loop throws.
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        List<View> pages = new ArrayList<View>();
        for (String url : urls) {
            ImageView image = new ImageView(this);
            ImageLoader.getInstance().displayImage(url, image);
            pages.add(image);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(pages));
        // ViewPager clamps an index past the last page to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
