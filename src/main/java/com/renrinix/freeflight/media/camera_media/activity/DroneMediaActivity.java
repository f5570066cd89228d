/*
 * Hosts the drone media list. onCreate inflates the layout, creates the permission checker and
 * theme helper, places a MediasFragment in the container and sets the activity result. Each resume
 * asks for read access to external storage and closes the screen if it is refused. Permission
 * results are forwarded to the checker so that its listener fires. The theme helper repaints the
 * root background on theme changes and is released in onDestroy.
 */
package com.renrinix.freeflight.media.camera_media.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.camera_media.fragments.MediasFragment;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.PermissionChecker;

import java.util.Map;

public class DroneMediaActivity extends BaseAppCompatActivity {
	/**
	 * Set as the result code in onCreate, so the caller receives it when this screen finishes
	 * unless a later setResult replaces it.
	 */
	public static int RESULT_IS_SDCARD_VIDEO = 0b1101111;

	private PermissionChecker mPermissionChecker;
	private View root;
	private ProductColor mProductColor;

	private void findViews() {
		root = findViewById(R.id.mediaActivityRootView);
	}


	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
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
	}

	private void prepare() {
		mPermissionChecker = new PermissionChecker(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drone_media_activity);
		prepare();
		findViews();
		setListeners();
		replaceFragment("MediasFragment");
		setResult(RESULT_IS_SDCARD_VIDEO);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so access revoked while the screen was paused is caught on return.
		mPermissionChecker.checkAndAskPermissions(
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{R.string.permission_read_external_storage},
				R.string.permission_read_external_storage_explanation_3,
				new PermissionChecker.Listener() {
					@Override
					public void onPermissionsChanged(boolean allPermissionsGranted, @Nullable Map<String, Boolean> permissionsStatusDetails) {
						if (!allPermissionsGranted) {
							// Need to leave Activity
							finish();
						}
					}
				}
		);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the system callback lets the checker report the outcome to the listener
		// passed in onResume.
		mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		if (null != mProductColor) {
			mProductColor.setOnThemeChangedListener(null);
			mProductColor.destroy();
		}
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Every tag leads to a new MediasFragment placed in R.id.blank; only the first tag is read,
	 * and a call with no tags throws ArrayIndexOutOfBoundsException.
	 */
	public void replaceFragment(String... fragmentTags) {
		int layoutId = R.id.blank;
		switch (fragmentTags[0]) {
			case "MediasFragment":
				break;
			default:
				break;
		}
		Fragment fragment = MediasFragment.newInstance();

		// commit() schedules the replacement rather than running it at once, so the fragment
		// attaches after onCreate returns.
		getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
	}
}
