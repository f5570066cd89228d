/*
 * Shows an initialization screen with a drone image chosen from the current model, and closes
 * itself with RESULT_OK once the model reports one of the listed flying states. The model is read
 * once from the core model store in onCreate. Its change listener is registered only between
 * onStart and onStop, so state changes are handled only while the screen is visible. A
 * ProductColor instance, created in onCreate and released in onDestroy, repaints the root
 * background whenever the product theme changes.
 */
package com.renrinix.freeflight.piloting.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class DroneInitActivity extends BaseAppCompatActivity
{
    /**
     * Root layout whose background updateUiTheme replaces; it is assigned in onCreate before the
     * theme callback is installed.
     */
    private View mRootView;
    @NonNull
    private ProductColor mProductColor;
    /**
     * Null when the model store returns no model; every use below checks for null first.
     */
    @Nullable
    private DelosModel mDelosModel;

    /**
     * Re-reads the flying state on each model change; it is attached in onStart and detached in
     * onStop, so it cannot call finish() while the activity is stopped.
     */
    @NonNull
    private final Model.Listener mDelosModelListener = new Model.Listener()
    {
        @Override
        public void onChange()
        {
            if (mDelosModel != null)
                updateFlyingState(mDelosModel.getFlyingState());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drone_init);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRootView = findViewById(R.id.layout_root);

        ImageButton buttonBack = (ImageButton) findViewById(R.id.button_back);
        TextView titleText = (TextView) findViewById(R.id.text_title);
        TextView instructionText = (TextView) findViewById(R.id.text_instruction);
        ImageView imageEngine = (ImageView) findViewById(R.id.icon_drone);

        mDelosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        // Falls back to the delos image when no model is available or the model is not a WingX.
        imageEngine.setImageResource(mDelosModel != null && mDelosModel.isWingX()
                ? R.drawable.wingx_initialization : R.drawable.delos_initialization);

        buttonBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActivityLifeCycle.onBackPressed(DroneInitActivity.this);
            }
        });
        // Before Lollipop the back icon is tinted by hand with the theme colour; on newer versions
        // it is left as inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            Drawable tinted = ThemeTintDrawable.getTintedDrawable(this, buttonBack.getDrawable());
            buttonBack.setImageDrawable(tinted);
        }

        mProductColor = new ProductColor(getApplicationContext());
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                updateUiTheme();
            }
        });

        FontUtils.applyFont(this, titleText);
        FontUtils.applyFont(this, instructionText, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registering here rather than in onCreate pairs with the removal in onStop, so each start
        // adds the listener exactly once.
        if (mDelosModel != null)
            mDelosModel.addListener(mDelosModelListener);
    }

    @Override
    protected void onStop()
    {
        if (mDelosModel != null)
            mDelosModel.removeListener(mDelosModelListener);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the theme callback before releasing ProductColor, so the instance no longer holds
        // this activity's callback.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
        super.onDestroy();
    }

    private void updateFlyingState(int flyingState)
    {
        // Every listed value, including the literal 3, ends the screen with RESULT_OK so the
        // caller can continue; any other value leaves the activity open until the next change.
        switch (flyingState)
        {
            case DelosModel.LANDED:
            case DelosModel.TAKING_OFF:
            case DelosModel.HOVERING:
            case 3:
            case DelosModel.FLYING:
            case DelosModel.LANDING:
            case DelosModel.EMERGENCY:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void updateUiTheme()
    {
        // Runs from the ProductColor theme callback and swaps the root background for the
        // product's current background drawable.
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

}
