/*
 * Preview screen for one image. onCreate reads the ImageInfo from the Intent, shows it as the only
 * page of a NormalImageViewerAdapter starting at index 0, and wires the confirm button to
 * PreviewConfirmListener with an empty Ref.ObjectRef.
 */
package com.netease.android.cloudgame.plugin.image.viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.zennorio.commonui.view.CustomViewPager;

import java.util.Collections;

import app.image.viewer.NormalImageViewerAdapter;
import app.image.viewer.PreviewConfirmListener;
import app.plugin.image.view.PreviewViewPagerViews;
import kotlin.jvm.internal.Ref;

/**
 * Shows the image picked in the gallery ("PREVIEW_IMAGE_ITEM"); the confirm button hands it back
 * to the gallery (PreviewConfirmListener), back leaves without a result.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    public ImageInfo previewImageItem;
    public PreviewViewPagerViews views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_activity);
        previewImageItem = getIntent().getParcelableExtra("PREVIEW_IMAGE_ITEM");
        // Without an image there is nothing to show, so the screen closes before any view is
        // looked up and views stays null.
        if (previewImageItem == null) {
            finish();
            return;
        }
        views = new PreviewViewPagerViews((FrameLayout) findViewById(R.id.preview_container),
                (CustomViewPager) findViewById(R.id.preview_view_pager));
        // A one-item list, so the pager has a single page and swiping has nowhere to go.
        views.viewPager.setAdapter(new NormalImageViewerAdapter(Collections.singletonList(previewImageItem), 0));
        View confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new PreviewConfirmListener(this, new Ref.ObjectRef<Object>()));
    }
}
