/*
 * Shows drone media in a RecyclerView backed by a RecycleMediaAdapter and repaints the background
 * when the product theme changes. onCreate must call findViews before setListeners, because
 * setListeners attaches the adapter to rvMedia.
 */
package com.renrinix.freeflight.media.new_media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;

public class DroneMediaActivity extends BaseAppCompatActivity {
	private View root;
	private ProductColor mProductColor;
	private RecyclerView rvMedia;
	private RecycleMediaAdapter adapter;

	private void findViews() {
		root = findViewById(R.id.mediaActivityRootView);
		rvMedia = (RecyclerView) findViewById(R.id.rvMedia);

	}

	private void applyUiTheme() {
		if (null != root) {
			root.setBackground(mProductColor.getProductBackgroundDrawable());
		}
	}

	private void setListeners() {
		mProductColor = new ProductColor(this);
		mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
			@Override
			public void onThemeChanged() {
				applyUiTheme();
			}
		});
		adapter = new RecycleMediaAdapter();
		rvMedia.setAdapter(adapter);
		adapter.setOnItemClickListener(new RecycleMediaAdapter.RecycleOnItemClickListener() {
			@Override
			public void onClick(View view, int position) {

			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drone_media_activity);

		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// mProductColor is created in onCreate, so onDestroy assumes it exists; detaching the
		// listener first stops theme callbacks from reaching a destroyed activity.
		mProductColor.setOnThemeChangedListener(null);
		mProductColor.destroy();
		super.onDestroy();
	}
}
