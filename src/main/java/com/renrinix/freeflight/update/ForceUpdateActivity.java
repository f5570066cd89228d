/*
 * Shows a blocking screen that tells the user the product's firmware must be updated. The message
 * is chosen by the product family passed in the starting intent. getStartingIntent packs the
 * product as its integer value, and onCreate turns that value back into the enum to pick the text.
 * The OK button reads the current model from CoreManager when it is clicked. It then opens an
 * update progress screen, an update tutorial, or a notice asking the user to connect. Pressing
 * back goes to the welcome screen instead of the previous screen.
 */
package com.renrinix.freeflight.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.ui.home.WelcomeActivity;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressUIControl;
import com.renrinix.freeflight.ui.update.UpdateTutorialActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

/**
 * Force updating activity when current reads black listed version
 */
public class ForceUpdateActivity extends BaseAppCompatActivity {

    private static final String TAG = "ForceUpdateActivity";

    private static final String KEY_EXTRA_PRODUCT = "KEY_EXTRA_PRODUCT";

    private static final String PARROT_SUPPORT_URL = "http://www.vendor.example/support";

    private static final int UPDATE_REQUEST_CODE = 100;


    private View mRootView;

    private TextView mUpdateNeededTextView;
    private ImageView mForceUpdateImageView;
    private Button mUpdateOkButton;

    /**
     * The product travels as its integer value and onCreate decodes it. FLAG_ACTIVITY_NEW_TASK is
     * set so that callers holding a non-activity context can still start the screen.
     */
    public static
    @NonNull
    Intent getStartingIntent(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        Intent fforceUpdate = new Intent(context,
                ForceUpdateActivity.class);
        fforceUpdate.putExtra(KEY_EXTRA_PRODUCT, product.getValue());
        fforceUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return fforceUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_force_update);
        // Keeps the display on while the update prompt is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRootView = findViewById(R.id.layout_force_update);

        mUpdateOkButton = (Button) findViewById(R.id.button_update_ok);
        // The model is looked up on every click rather than cached, so the route follows the
        // connection state at that moment. If CoreManager or the model is missing, the click does
        // nothing.
        mUpdateOkButton.setOnClickListener(v -> {
            CoreManager coreManager = CoreManager.getInstance();

            if (coreManager == null) {
                return;
            }

            DelosModel model = (DelosModel) coreManager.getModelStore().getModel();

            if (model == null) {
                return;
            }

            Intent startingIntent = null;

            // Only a connected drone is sent to an update screen. If it uses the ARDrone3 network
            // config and FirmwareVersionChecker reports the WiFi update unavailable, the progress
            // screen opens directly with task 1. Otherwise the tutorial screen opens with product
            // and action 1.
            if (model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                if (model.isARDrone3ARNetworkConfig() && FirmwareVersionChecker.isUpdateUnavailableTroughtWiFi(model)) {
                    startingIntent = new Intent(ForceUpdateActivity.this, UpdateProgressActivity.class);
                    startingIntent.putExtra(UpdateProgressUIControl.KEY_NAME, model.getProduct().name());
                    startingIntent.putExtra(UpdateProgressUIControl.KEY_TASK, 1);
                } else {
                    startingIntent = new Intent(ForceUpdateActivity.this, UpdateTutorialActivity.class);
                    startingIntent.putExtra("product", model.getProduct().name());
                    startingIntent.putExtra("action", 1);
                }

            } else {
                // Inside the lambda, this is the enclosing activity, because Java lambdas do not
                // bring their own this.
                startingIntent = NotificationActivity.getIntent(   this , R.string.connect_to_your_drone, R.string.ok);
            }

            startActivity(startingIntent);
        });

        mUpdateNeededTextView = (TextView) findViewById(R.id.text_update_required);

        mForceUpdateImageView = (ImageView) findViewById(R.id.image_force_update);
        ThemeTintDrawable.tintImageViewDrawable(mForceUpdateImageView, ContextCompat.getColor(this,
                R.color.green));

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the product falls back to the unknown product value before
            // updateMessage picks a text.
            ARDISCOVERY_PRODUCT_ENUM product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(intent.getIntExtra(KEY_EXTRA_PRODUCT,
                    ARDISCOVERY_PRODUCT_ENUM.eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE.getValue()));

            updateMessage(product);
        }
        // Fonts are applied last, over the whole root layout, after the texts have been set.
        FontUtils.applyFont(this, mRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == UPDATE_REQUEST_CODE) {
            // Update activity has finished, close this Activity
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP removes any activities above an existing welcome screen. Then finish closes
        // this screen, so back never returns to the screen that opened it.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void updateMessage(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        TextView updatesNeededTextView = (TextView) findViewById(R.id.text_update_message);
        // The minidrone family gets a formatted text holding the product name and the support URL
        // constant. The skycontroller family gets the remotes text. Every other family, including
        // any not named here, gets the default text.
        switch (ARDiscoveryService.getProductFamily(product)) {
            case ARDISCOVERY_PRODUCT_FAMILY_MINIDRONE:
                updatesNeededTextView.setText(String.format(getString(R.string.black_list_rolling_spider),
                        ARDiscoveryService.getProductName(product),
                        PARROT_SUPPORT_URL));
                break;

            case ARDISCOVERY_PRODUCT_FAMILY_SKYCONTROLLER:
                updatesNeededTextView.setText(getString(R.string.black_list_remotes));
                break;

            default:
                updatesNeededTextView.setText(getString(R.string.black_list_bebop));
                break;
        }
    }

}
