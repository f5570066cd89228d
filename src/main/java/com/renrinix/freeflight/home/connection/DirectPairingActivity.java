/*
 * Shows a pairing screen whose connect button either opens piloting or goes back, depending on how
 * the screen was launched. onCreate reads the from-home flag set by getStartingIntent and takes
 * the game pad manager and model store from the CoreManager singleton. It then wires the back and
 * connect buttons, applies fonts and tints, and registers a ProductColor listener that restyles
 * the root, title and button. Between onStart and onStop, two listeners keep mModel and mGamePad
 * pointing at the latest model and selected game pad. The connect button reads only these two
 * cached references.
 */
package com.renrinix.freeflight.home.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.piloting.PilotingActivity;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class DirectPairingActivity extends BaseAppCompatActivity
{
    /**
     * Key shared by getStartingIntent, which writes the flag, and onCreate, which reads it back.
     */
    private static final String FROM_HOME_EXTRA = "FROM_HOME_EXTRA";

    /**
     * Stays false when the intent has no extras, so the connect button then behaves like back.
     */
    private boolean mCalledFromHome;

    private Button mConnectNowButton;
    private ImageButton mBackButton;
    private TextView mTitleTextView;
    private ProductColor mProductColor;
    private View mRootView;

    @NonNull
    private GamePadManager mGamePadManager;
    @Nullable
    private GamePad mGamePad;

    @NonNull
    private ModelStore mModelStore;
    @Nullable
    private Model mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_direct_pairing_container);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CoreManager coreManager = CoreManager.getInstance();

        Bundle extras = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent.
        if (extras != null) {
            mCalledFromHome = extras.getBoolean(FROM_HOME_EXTRA);
        }

        mGamePadManager = coreManager.getGamePadManager();
        mModelStore = coreManager.getModelStore();

        mRootView = findViewById(R.id.layout_direct_pairing_root);
        mBackButton = (ImageButton) findViewById(R.id.button_back);
        if (mBackButton != null) {
            // Tinted here for every SDK level; fixPreLollipopTheme tints the resulting drawable
            // once more below Lollipop.
            mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, mBackButton.getDrawable()));
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLifeCycle.onBackPressed(DirectPairingActivity.this);
                }
            });
        }
        mConnectNowButton = (Button) findViewById(R.id.button_connect_now);
        if( mConnectNowButton != null)
        {
            mConnectNowButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Exclude tinos from being selected.
                    if (mModel instanceof DelosModel
                            && mGamePad instanceof TinosGamePad
                            && ((DelosModel) mModel).getType() == 2
                            && ((DelosModel) mModel).getConnectionState().isDroneConnected()
                            && mGamePad.getState() == 4) {
                        mGamePadManager.unselectGamePad(mGamePad);
                    }

                    // When opened from home, the button leads forward into piloting; otherwise it
                    // returns to the caller.
                    if (mCalledFromHome){
                        // Piloting is opened only once mModel is a DelosModel; until then the tap
                        // does nothing.
                        if (mModel instanceof DelosModel) {
                            // The piloting screen is started without finish(), so this screen
                            // stays on the back stack under it.
                            startActivity(PilotingActivity.getStartingIntent(DirectPairingActivity.this, ((DelosModel) mModel).getProduct()));
                        }
                    }
                    else {
                        ActivityLifeCycle.onBackPressed(DirectPairingActivity.this);
                    }
                }
            });
            FontUtils.applyFont(this, mConnectNowButton);
        }
        mTitleTextView = (TextView) findViewById(R.id.text_title);

        applyFont(R.id.text_title);
        applyFont(R.id.text_explanation);
        applyTint(R.id.image_pairing_tinos);
        applyTint(R.id.image_pairing_delos3);
        fixPreLollipopTheme();

        // Created after every view is looked up, because applyUiTheme touches the root, title and
        // connect button.
        mProductColor = new ProductColor(this);

        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                applyUiTheme();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so while stopped mModel and mGamePad keep their
        // last values.
        mModelStore.addListener(mModelStoreListener);
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        mModelStore.removeListener(mModelStoreListener);
    }

    private void applyFont(@IdRes int resId)
    {
        TextView textView = (TextView) findViewById(resId);
        if( textView != null )
        {
            FontUtils.applyFont(this, textView);
        }
    }

    @NonNull
    public static Intent getStartingIntent(@NonNull Context context, boolean fromHome)
    {
        Intent intent = new Intent(context, DirectPairingActivity.class);
        intent.putExtra(FROM_HOME_EXTRA, fromHome);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before destroy() so no theme callback can reach this activity's
        // views afterwards.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    private void applyTint(@IdRes int resId)
    {
        ImageView imageView = (ImageView) findViewById(resId);
        if( imageView != null )
        {
            ThemeTintDrawable.tintImageViewDrawable(imageView, ContextCompat.getColor(this, R.color.tranparent_product_main_color));
        }
    }

    private void fixPreLollipopTheme()
    {
        // Below Lollipop the back button's drawable is wrapped in a tint again.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
        {
            mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, mBackButton.getDrawable()));
        }
    }

    private void applyUiTheme() {
        // Called only from the ProductColor theme callback, never directly from onCreate.
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
        mProductColor.apply(mTitleTextView);
        mProductColor.apply(mConnectNowButton);
    }

    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad newGamePad) {
            // React only to actual change of references
            if (mGamePad != newGamePad) {
                mGamePad = newGamePad;
            }
        }
    };

    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {
        @Override
        public void onModelChange(@Nullable Model newModel) {
            // React only to actual change of references
            if (mModel != newModel) {
                mModel = newModel;
            }
        }
    };
}
