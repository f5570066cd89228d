/*
 * Sets up the graph tab and its share action. The constructor binds a FlightGraphModel, gives the
 * run summary and details to the graph view, and shows a placeholder when there is no detail data.
 * Tapping share draws the graph view into a bitmap and writes it as a JPEG to a fixed file on
 * external storage. On success it opens a system chooser to send that file; on failure it shows a
 * toast.
 */
package com.renrinix.freeflight.ui.flights_details.graph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.FragmentFlightGraphBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class FlightGraphUIControl extends BaseControl {

    /**
     * One fixed path serves every share action, so each screenshot replaces the one before it. The
     * path is built when the class loads.
     */
    private static final File SCREENSHOT_FILE = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath(),
            "graphicView.jpg");

    @NonNull
    private FragmentFlightGraphBinding binding;

    public FlightGraphUIControl(@NonNull Context context,
                                @NonNull FragmentFlightGraphBinding binding,
                                @NonNull RunInformation runInformation) {
        super(context);

        this.binding = binding;

        FlightGraphModel model = new FlightGraphModel();
        binding.setViewModel(model);

        // The screenshot is taken at click time, so it shows the graph as it is currently drawn.
        binding.imgBtnShare.setOnClickListener(v -> {
            if (createScreenshot(SCREENSHOT_FILE)) {
                startShareIntent();
            } else {
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
        });

        binding.graphicsView.setRunAndRunDetails(
                runInformation.getRunSummary(),
                runInformation.getRunDetail());

        // The placeholder appears when the details are absent or hold no data. The graph view is
        // still given the same summary and details.
        if (runInformation.getRunDetail() == null || runInformation.getRunDetail().getDetailsData().isEmpty()) {
            FontUtils.applyFont(mContext, binding.txtPlaceHolder, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            model.setPlaceHolderVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true once the output stream is open and compress has been called. If the stream
     * cannot be opened, it returns false.
     */
    private boolean createScreenshot(@NonNull File screenshotFile) {
        // The bitmap matches the view's measured size, so the view must already be measured when
        // share is tapped.
        Bitmap bitmap = Bitmap.createBitmap(
                binding.graphicsView.getMeasuredWidth(),
                binding.graphicsView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Lays the view out at its current bounds before drawing it onto the bitmap's canvas.
        binding.graphicsView.layout(binding.graphicsView.getLeft(),
                binding.graphicsView.getTop(),
                binding.graphicsView.getRight(),
                binding.graphicsView.getBottom());

        binding.graphicsView.draw(canvas);

        // Any earlier screenshot is removed first, and the result of delete is not checked.
        if (screenshotFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            screenshotFile.delete();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(screenshotFile);
            // Quality 100 is the highest JPEG quality. The result of compress is not checked, so
            // returning true here only means the stream was opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, and errors from close are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {

                }
            }
        }

        return false;
    }

    private void startShareIntent() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final Uri uri;

        // From API 24 the file goes through a FileProvider content URI with that authority;
        // earlier versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    mContext,
                    "com.renrinix.freeflight4mini.provider",
                    SCREENSHOT_FILE);

        } else {
            uri = Uri.fromFile(SCREENSHOT_FILE);
        }

        // Lets the receiving app read the shared URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.see_my_piloting_statistics));
        // A chooser with no title lets the user pick the app that receives the image.
        mContext.startActivity(Intent.createChooser(intent, null));
    }
}
