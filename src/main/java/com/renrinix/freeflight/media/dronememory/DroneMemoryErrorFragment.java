/*
 * Shows an error screen in the drone memory transfer flow. newInstance packs an end action, an
 * image, status and description texts and button labels into the fragment arguments, and
 * onCreateView reads them back to fill the layout. The screen shows either a single neutral button
 * or a positive and negative pair, and every visible button sends the same end action to the
 * activity held by the base fragment. A ProductColor created in onCreateView recolors the views
 * through applyUiTheme when it reports a theme change, and onDestroyView detaches that listener
 * and destroys it.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

public class DroneMemoryErrorFragment extends DroneMemoryBaseFragment
{
    /*
     * CONSTANTS
     */

    private static final String ARG_END_ACTION = "endAction";

    /**
     * Argument keys written by newInstance and read by onCreateView. Both sides must use the same
     * key, otherwise Bundle returns false, 0 or null for the missing value.
     */
    private static final String ARG_HAS_NEUTRAL_BUTTON = "hasNeutralButton";
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_STATUS = "status";
    private static final String ARG_DESCRIPTION = "description";

    private static final String ARG_NEUTRAL_TEXT = "neutralText";
    private static final String ARG_POSITIVE_TEXT = "positiveText";
    private static final String ARG_NEGATIVE_TEXT = "negativeText";

    /*
     * VIEWS
     */

    private View mRootView;

    /**
     * These views are kept as fields because applyUiTheme recolors them after onCreateView has
     * returned.
     */
    private ImageView mStatusImageView;
    private TextView mStatusTextView;

    private Button mNeutralButton;
    private Button mPositiveButton;
    private Button mNegativeButton;

    /**
     * Created for each view in onCreateView and destroyed in onDestroyView. applyUiTheme reads its
     * main colour and its background drawable.
     */
    private ProductColor mProductColor;

    /*
     * CONSTRUCTORS
     */

    @NonNull
    public static DroneMemoryErrorFragment newInstance(boolean isUnique,
                                                       int endAction,
                                                       @DrawableRes int imageId,
                                                       @NonNull String status,
                                                       @Nullable String description,
                                                       @Nullable String neutralText,
                                                       @Nullable String positiveText,
                                                       @Nullable String negativeText)
    {
        DroneMemoryErrorFragment droneMemoryStatusFragment = new DroneMemoryErrorFragment();

        Bundle bundle = new Bundle();

        // endAction is read back in onCreateView and passed unchanged to the activity when a
        // button is clicked.
        bundle.putInt(ARG_END_ACTION, endAction);
        // isUnique is stored as the neutral-button flag. True shows only the neutral button
        // labelled with neutralText, and positiveText and negativeText are never read. False shows
        // the positive and negative pair, and neutralText is never read.
        bundle.putBoolean(ARG_HAS_NEUTRAL_BUTTON, isUnique);
        bundle.putInt(ARG_IMAGE_ID, imageId);
        bundle.putString(ARG_STATUS, status);
        bundle.putString(ARG_DESCRIPTION, description);
        bundle.putString(ARG_NEUTRAL_TEXT, neutralText);
        bundle.putString(ARG_POSITIVE_TEXT, positiveText);
        bundle.putString(ARG_NEGATIVE_TEXT, negativeText);

        droneMemoryStatusFragment.setArguments(bundle);

        return droneMemoryStatusFragment;
    }

    /*
     * LIFE CYCLE
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final Context context = inflater.getContext();


        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        mRootView = inflater.inflate(R.layout.media_transfert_error_fragment, container, false);

        mStatusImageView = (ImageView) mRootView.findViewById(R.id.image_status);
        mStatusTextView = (TextView) mRootView.findViewById(R.id.text_status);
        final TextView descriptionTextView = (TextView) mRootView.findViewById(R.id.text_description_status);
        mNeutralButton = (Button) mRootView.findViewById(R.id.button_neutral);
        mPositiveButton = (Button) mRootView.findViewById(R.id.button_positive);
        mNegativeButton = (Button) mRootView.findViewById(R.id.button_negative);

        // The arguments are expected to be the bundle built by newInstance, because each value
        // below is read from it without a null check.
        final Bundle args = getArguments();

        final int actionId = args.getInt(ARG_END_ACTION);
        final boolean hasNeutralButton = args.getBoolean(ARG_HAS_NEUTRAL_BUTTON);
        final int imageId = args.getInt(ARG_IMAGE_ID);
        final String status = args.getString(ARG_STATUS);
        final String description = args.getString(ARG_DESCRIPTION);

        descriptionTextView.setText(status);
        mStatusImageView.setImageResource(imageId);
        mStatusTextView.setText(status);
        descriptionTextView.setText(description);

        // Only one button layout stays visible. The hidden buttons keep the shared listener, but a
        // view set to GONE receives no clicks.
        if (hasNeutralButton)
        {
            mNeutralButton.setText(args.getString(ARG_NEUTRAL_TEXT));
            mPositiveButton.setVisibility(View.GONE);
            mNegativeButton.setVisibility(View.GONE);
        }
        else
        {
            mPositiveButton.setText(args.getString(ARG_POSITIVE_TEXT));
            mNegativeButton.setText(args.getString(ARG_NEGATIVE_TEXT));
            mNeutralButton.setVisibility(View.GONE);
        }

        // Whichever button is shown ends the flow with the stored end action.
        final View.OnClickListener endListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDroneMemoryActivity.checkAndPerformEndTransferAction(actionId, DroneMemoryErrorFragment.this);
            }
        };
        mNeutralButton.setOnClickListener(endListener);
        mPositiveButton.setOnClickListener(endListener);
        mNegativeButton.setOnClickListener(endListener);

        // applyUiTheme is called only from this listener, so the views keep their layout colours
        // until ProductColor reports a theme change.
        mProductColor = new ProductColor(context);
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                applyUiTheme();
            }
        });


        // Texts get the default font and the three buttons get the medium variant.
        FontUtils.applyFont(context, mRootView.findViewById(R.id.text_toolbar_title));
        FontUtils.applyFont(context, mStatusTextView);
        FontUtils.applyFont(context, descriptionTextView);
        FontUtils.applyFont(context, mNeutralButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mPositiveButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mNegativeButton, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        return mRootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The listener is detached before destroy so that applyUiTheme, which touches this
        // layout's widgets, is no longer registered once the view is gone.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /*
     * UTILS
     */

    private void applyUiTheme()
    {
        // The status image and the negative button take the dark_red resource colour, while the
        // neutral and positive buttons follow the product main colour. SRC_IN replaces each
        // drawable's colour but keeps its alpha shape.
        final int gray = ContextCompat.getColor(getContext(), R.color.dark_red);
        mStatusImageView.setColorFilter(gray, PorterDuff.Mode.SRC_IN);

        mProductColor.apply(mStatusTextView);
        mNeutralButton.getBackground().setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mNeutralButton.setTextColor(mProductColor.getProductMainColor());
        mPositiveButton.getBackground().setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mPositiveButton.setTextColor(mProductColor.getProductMainColor());
        mNegativeButton.getBackground().setColorFilter(gray, PorterDuff.Mode.SRC_IN);
        mNegativeButton.setTextColor(gray);

        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    /*
     * DroneMemoryBaseFragment
     */

    @Override
    public boolean onBackPressed()
    {
        // Returns true for every back press and performs no action of its own.
        return true;
    }
}
