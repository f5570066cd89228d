/*
 * Shows firmware update instructions for one product and routes the user to an in-app update, an
 * up-to-date notice or a web tutorial. onCreate reads the product name and task from the intent
 * extras through parseBundle, then inspects the current model from CoreManager's model store to
 * choose between two layouts: the in-app update button, or a reconnect instruction with a subtitle
 * naming the current software version. onClick later uses the stored product and task, either
 * forwarding them to UpdateProgressActivity or picking a tutorial URL. It picks that URL with
 * getTutorialUpdateUrl and getDroneLanguage. Every handled click finishes this activity.
 */
package com.renrinix.freeflight.ui.update;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivityUpdateTutorialBinding;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.Locale;

public class UpdateTutorialActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = UpdateTutorialActivity.class.getSimpleName();

    /**
     * Intent extra keys read by parseBundle: the product name is a String under PRODUCT, and the
     * task is an int stored under the key "action", not "task".
     */
    public static final String PRODUCT = "product";
    public static final String TASK = "action";

    /**
     * Indices into the per-product tutorial URL string arrays, so each array needs at least two
     * entries: English at 0, French at 1.
     */
    private static final int ENGLISH = 0;
    private static final int FRENCH = 1;

    /**
     * Null until parseBundle runs, and still null only when the activity is already finishing;
     * task falls back to 0 when the extra is absent.
     */
    private String product;
    private int task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This set keep Screen On
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityUpdateTutorialBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_update_tutorial);
        // finish() only schedules teardown, so the view setup below still runs when the extras are
        // missing.
        parseBundle(getIntent().getExtras());

        binding.imgBack.setOnClickListener(this);
        binding.btnViaBluetooth.setOnClickListener(this);

        // add underline to the link
        binding.txtParrotSiteLink.setOnClickListener(this);
        // OR-ing the underline bit keeps whatever paint flags the text view already had.
        binding.txtParrotSiteLink.setPaintFlags(binding.txtParrotSiteLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Check WiFi firmware
        Model model = CoreManager.getInstance().getModelStore().getModel();
        // A DelosModel that the checker does not flag as unavailable through WiFi gets the
        // reconnect layout without the button; any other model, including null from the store,
        // takes the else branch with the button shown.
        if (model instanceof DelosModel && !FirmwareVersionChecker.isUpdateUnavailableTroughtWiFi((DelosModel) model)) {
            binding.txtReconnectInstruction.setVisibility(View.VISIBLE);
            binding.btnViaBluetooth.setVisibility(View.GONE);
            binding.txtSubtitle.setVisibility(View.VISIBLE);
            // Every "{version}" in the template is replaced with the model's software version,
            // e.g. "... {version} ..." with "3.0.1" becomes "... 3.0.1 ..."; String.replace needs
            // that version to be non-null.
            String subTitle = getString(R.string.firmware_update_wifi_update_denied).replace("{version}", model.getSoftwareVersion());
            binding.txtSubtitle.setText(subTitle);
        } else {
            binding.txtReconnectInstruction.setVisibility(View.GONE);
            binding.btnViaBluetooth.setVisibility(View.VISIBLE);
            binding.txtSubtitle.setVisibility(View.GONE);
        }
        applyFonts(binding);
    }

    /**
     * Semibold goes to the title, the button and the two texts used only in the WiFi branch; all
     * other texts and the link get the medium variant.
     */
    private void applyFonts(ActivityUpdateTutorialBinding binding) {
        FontUtils.applyFont(this, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtSlow, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.txtFast, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.txtBluetoothInstruction, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.txtPCInstruction, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.txtParrotSiteLink, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.btnViaBluetooth, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtReconnectInstruction, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtSubtitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * A null bundle and a bundle without a PRODUCT string both end in finish(); a missing TASK
     * just leaves task at 0.
     */
    private void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            product = bundle.getString(PRODUCT, null);
            task = bundle.getInt(TASK, 0);
        } else {
            finish();
        }
        // Also covers the null-bundle case, where product was never assigned and stays null.
        if (product == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case ends with finish(), so this screen never stays on the back stack behind what
        // it opens.
        switch (v.getId()) {
            case R.id.btnViaBluetooth:
                Model model = CoreManager.getInstance().getModelStore().getModel();
                // The model is read again at click time instead of reusing the one from onCreate;
                // only a DelosModel that shouldUpdateProduct approves opens the progress screen,
                // and anything else, including no model, shows the up-to-date notice.
                if (model instanceof DelosModel
                    && FirmwareVersionChecker
                        .shouldUpdateProduct(UpdateTutorialActivity.this,
                                ((DelosModel) model).getProduct(),
                                model.getSoftwareVersion())) {
                    Intent intent = new Intent(this, UpdateProgressActivity.class);
                    // The product and task from parseBundle are forwarded unchanged under
                    // UpdateProgressUIControl's keys.
                    intent.putExtra(UpdateProgressUIControl.KEY_NAME, product);
                    intent.putExtra(UpdateProgressUIControl.KEY_TASK, task);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(NotificationActivity
                            .getIntent(this, R.string.product_up_to_date, R.string.ok));
                    finish();
                }
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtParrotSiteLink:
                String tutorialUrl = getTutorialUpdateUrl(product);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(tutorialUrl));
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Starts from the default array's entry and overrides it when product equals one of the six
     * listed keys; null or an unlisted key keeps the default. Example: with country FR,
     * getDroneLanguage returns 1, so the second entry of the matching array is returned.
     */
    private String getTutorialUpdateUrl(@Nullable String product) {
        Resources resources = getResources();
        String url = resources.getStringArray(R.array.url_tutorial_update_mambo)[getDroneLanguage()];

        if (product != null) {
            switch (product) {
                case "ARDISCOVERY_PRODUCT_BLESERVICE":
                    url = resources.getStringArray(R.array.url_tutorial_update_rolling_spiders)[getDroneLanguage()];
                    break;
                case "ARDISCOVERY_PRODUCT_MINIDRONE_WINGX":
                    url = resources.getStringArray(R.array.url_tutorial_update_swing)[getDroneLanguage()];
                    break;
                case "ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3":
                    url = resources.getStringArray(R.array.url_tutorial_update_mambo)[getDroneLanguage()];
                    break;
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK":
                    url = resources.getStringArray(R.array.url_tutorial_update_airbone_cargo)[getDroneLanguage()];
                    break;
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT":
                    url = resources.getStringArray(R.array.url_tutorial_update_airbone_night)[getDroneLanguage()];
                    break;
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL":
                    url = resources.getStringArray(R.array.url_tutorial_update_hydrofoil)[getDroneLanguage()];
                    break;
            }
        }
        return url;
    }

    /**
     * Maps the default locale to an array index. Examples: en_US gives ENGLISH, fr_CA gives
     * FRENCH, de_BE gives FRENCH from the country alone, and fr_DE gives ENGLISH because the
     * country is checked first.
     */
    private int getDroneLanguage() {
        Locale locale = Locale.getDefault();
        final String country = locale.getCountry();
        final String language = locale.getLanguage();

        // In these three countries the language decides the result; only "fr" yields FRENCH.
        if ("US".equals(country) || "CA".equals(country) || "CH".equals(country)) {
            if ("fr".contains(language)) {
                return FRENCH;
            }
            return ENGLISH;
        } else if ("FR".equals(country) || "BE".equals(country) || "LU".equals(country)) {
            return FRENCH;
        } else {
            return ENGLISH;
        }
    }
}
