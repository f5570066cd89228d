/*
 * Shows one tutorial page: an image plus a video button and a text button, all set from the
 * argument Bundle. Either button records which was pressed and starts an internet check. The
 * checker's listener moves to the UI thread and, when online, opens the video URI with an
 * ACTION_VIEW intent or passes the text to the hosting TutorialActivity's openInBrowser; when
 * offline it shows a dialog. Because the click flag is shared, the latest click decides what a
 * pending result opens.
 */
package com.renrinix.freeflight.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.network.InternetConnectionChecker;

public class TutorialFragment extends Fragment {

    /**
     * Argument keys read in onCreate: an image resource id, a video URI string and the text given
     * to openInBrowser.
     */
    public static final String IMAGE_KEY = "image";
    public static final String VIDEO_KEY = "video";
    public static final String TEXT_KEY = "text";


    private int mImage;
    private String mVideo;
    private String mText;
    /**
     * Set by the button listeners before each check and read when the result arrives; true opens
     * the video, false the text.
     */
    private boolean isVideoClick;
    private View rootView;
    private AlertDialog mDialog;

    private boolean hasInternetConnection = false;
    /**
     * One checker serves both buttons, and its listener is the only place a performCheck result is
     * acted on.
     */
    InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
        @Override
        public void onCheck(boolean isAvailable) {
            Activity activity = getActivity();
            // A result that arrives after the fragment is detached finds no activity and is
            // dropped.
            if (activity != null) {
                // Posting to the UI thread lets startActivity and the dialog run on the main
                // thread, whichever thread reports the check.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasInternetConnection = isAvailable;
                        if (isAvailable) {
                            if(isVideoClick) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVideo)));
                            }
                            else {
                                ((TutorialActivity)getActivity()).openInBrowser(mText);
                            }
                        } else {
                            showNoInternetDialog();
                        }
                    }
                });
            }
        }
    });

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Bundle.getInt returns 0 when the image key is absent.
        mImage = args.getInt(IMAGE_KEY);
        mText = args.getString(TEXT_KEY);
        mVideo = args.getString(VIDEO_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tutorial_fragment, container, false);

        ((ImageView)rootView.findViewById(R.id.image)).setImageResource(mImage);
        Button btnVideo = (Button)rootView.findViewById(R.id.btnVideo);
        Button btnText = (Button)rootView.findViewById(R.id.btnText);

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoClick = true;
                connectionChecker.performCheck(rootView.getContext());
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoClick = false;
                connectionChecker.performCheck(rootView.getContext());
            }
        });

        return rootView;
    }

    /**
     * Any dialog still open is dismissed first, so repeated offline clicks leave a single dialog.
     * It cannot be cancelled, so only the OK button closes it.
     */
    private void showNoInternetDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext(),R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.academy_error_connection)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mDialog = builder.show();

    }
}
