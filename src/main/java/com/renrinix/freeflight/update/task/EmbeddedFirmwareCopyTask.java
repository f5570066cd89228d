/*
 * Copies the firmware (.plf) files bundled in the app assets to disk on a background thread. It
 * does this once for normal firmware and once for trampoline firmware. Each run compares the saved
 * app version code with the installed one. If they differ, or if the local firmware folder is
 * empty, every product's asset plf is written under plfFolder/<productId>. Its version is then
 * stored in shared preferences, and the file is copied into the SDK folder when PlfChecker allows
 * it. Any failed write sets mCopyFailed, which leaves the new version code unsaved so the next run
 * copies again. The completion listener is called on the main thread when the task finishes.
 */
package com.renrinix.freeflight.update.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.arsdk.arupdater.ARUpdaterUploadPlfVersionInfo;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.freeflight.util.FirmwareVersionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EmbeddedFirmwareCopyTask extends AsyncTask<Void, Void, Void> {

    private static final String KEY_APP_VERSION = "app_version";

    public static final String EMBEDDED_FIRMWARE_SHARED_PREF_NAME = "embedded_firmware";
    private static final String TAG = "EmbeddedFirmwareCopy";

    private final Context mContext;
    /**
     * This preference file holds both the last app version code and, through saveEmbeddedVersion,
     * the embedded firmware version for each product.
     */
    private final SharedPreferences mSharedPreferences;

    @Nullable
    private OnCompletionListener mOnCompletionListener;
    @Nullable
    private WeakReference<OnCompletionListener> mOnCompletionListenerRef;

    /**
     * This flag is shared by both checkAndCopyPlfIfNeeded calls, so one failure in either folder
     * blocks saving the new app version code.
     */
    private boolean mCopyFailed;

    public EmbeddedFirmwareCopyTask(@NonNull Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(EMBEDDED_FIRMWARE_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setOnCompletionListener(@NonNull OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void removeOnCompletionListener(@NonNull OnCompletionListener onCompletionListener) {
        // The listener is cleared only if it is the same instance that was set, so a different
        // listener cannot remove the current one.
        if (mOnCompletionListener == onCompletionListener) {
            mOnCompletionListener = null;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        AssetManager assetManager = mContext.getAssets();

        // 0 is both the default when nothing is saved yet and the fallback when the package lookup
        // fails, so a fresh install with a real versionCode counts as changed.
        int appVersion = mSharedPreferences.getInt(KEY_APP_VERSION, 0);
        int newAppVersion;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            newAppVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            newAppVersion = 0;
        }
        boolean appVersionChanged = newAppVersion != appVersion;

        checkAndCopyPlfIfNeeded(assetManager,
            "embedded_firmware",
            UpdateFolderProvider.getSdkFolderPath(mContext),
            UpdateFolderProvider.getEmbeddedFirmwareFolder(mContext),
                appVersionChanged
        );
        checkAndCopyPlfIfNeeded(assetManager,
            "embedded_trampoline_firmware",
            UpdateFolderProvider.getSdkTrampolineFolderPath(mContext),
            UpdateFolderProvider.getEmbeddedTrampolineFirmwareFolder(mContext),
                appVersionChanged
        );

        // The version code is saved only after every copy has succeeded, so an upgrade that hits a
        // failed write is retried on the next run.
        if (appVersionChanged && !mCopyFailed) {
            mSharedPreferences.edit().putInt(KEY_APP_VERSION, newAppVersion).apply();
        }

        return null;
    }

    private void checkAndCopyPlfIfNeeded(@NonNull AssetManager assetManager,
                                         @NonNull String assetFolderPath,
                                         @NonNull String copyFolderPath,
                                         @NonNull File checkAndCopyFolder,
                                         boolean appVersionChanged) {
        String plfFolderPath = "plfFolder";
        File folder = new File(checkAndCopyFolder, plfFolderPath);
        File[] files = folder.listFiles();
        // Copying runs when the app version changed, or when plfFolder is missing (listFiles
        // returns null) or empty; otherwise the existing files are kept.
        if (appVersionChanged || files == null || files.length == 0) {
            Map<String, String> productToPlfPathMap = getAvailablePlf(assetManager, assetFolderPath);
            for (String productId : productToPlfPathMap.keySet()) {
                String assetPlfPath = productToPlfPathMap.get(productId);
                File plfFile = new File(assetPlfPath);
                File outFileFolder = new File(folder, productId);

                outFileFolder.mkdirs();
                File outPlfFile = new File(outFileFolder, plfFile.getName());
                writePlfFromAssets(assetManager, assetPlfPath, outPlfFile);
                // writePlfFromAssets deletes a partial file when it fails, so a missing file means
                // this product is skipped.
                if (!outPlfFile.exists()) {
                    continue;
                }

                // The asset folder name is read as a hexadecimal product ID: "0902" becomes
                // "0x0902", which decodes to 2306.
                ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductFromProductID(Integer.decode("0x" + productId));
                String version = ARUpdaterManager.readPlfVersion(outPlfFile.getAbsolutePath());
                if (version != null) {
                    saveEmbeddedVersion(product, version);
                }

                copyPlfIfNeeded(product, copyFolderPath, outPlfFile);

            }


        }
    }

    @NonNull
    private Map<String, String> getAvailablePlf(@NonNull AssetManager assetManager, @NonNull String folderPath) {
        Map<String, String> productToPlfPathMap = new HashMap<>();
        try {
            //returns list of products ids (folders names)
            String[] products = assetManager.list(folderPath);
            for (String productId : products) {
                //search plfs in product id folders
                String productFolderPath = folderPath + File.separator + productId;
                String[] files = assetManager.list(productFolderPath);
                //if product directory not empty
                if (files.length > 0) {
                    for (String file : files) {
                        //if extension .plf found, add it into list
                        if (file.endsWith(".plf")) {
                            productToPlfPathMap.put(productId, productFolderPath + File.separator + file);
                            // Only the first .plf per product is used; any later ones in the same
                            // folder are ignored.
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return productToPlfPathMap;
    }

    private void saveEmbeddedVersion(@NonNull ARDISCOVERY_PRODUCT_ENUM product, @NonNull String version) {
        String prefName = FirmwareVersionChecker.getFirmwareSharedPrefNameFromProduct(product);
        if (prefName != null) {
            mContext.getSharedPreferences(EMBEDDED_FIRMWARE_SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().putString(prefName, version).apply();
        }
    }

    /**
     * Puts the embedded plf into sdkCopyFolderPath/plfFolder/<productId>, reusing the product
     * folder name of the embedded file. The copy happens when PlfChecker returns no result or
     * reports the version as up to date.
     */
    private void copyPlfIfNeeded(@NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                 @NonNull String sdkCopyFolderPath,
                                 @NonNull File embeddedPlf) {
        ARUpdaterUploadPlfVersionInfo versionInfo = PlfChecker.compareDownloadedPlfToVersion(product, sdkCopyFolderPath,
                ARUpdaterManager.readPlfVersion(embeddedPlf.getAbsolutePath()));
        if (versionInfo == null || versionInfo.isUpToDate()) {
            File sdkFolder = new File(sdkCopyFolderPath + File.separator
                    + "plfFolder" + File.separator + embeddedPlf.getParentFile().getName());
            sdkFolder.mkdirs();
            // The target folder is emptied first so that only one plf remains for the product
            // after the copy.
            clearFolderFiles(sdkFolder);
            writeFile(embeddedPlf, sdkFolder);
        }
    }

    private void writePlfFromAssets(@NonNull AssetManager assets,
                                    @NonNull String sourceAssetPlfPath,
                                    @NonNull File destPlfFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try {

            inputStream = assets.open(sourceAssetPlfPath);

            outputStream = new FileOutputStream(destPlfFile);
            byte[] buff = new byte[1024];
            int lenght;
            // The loop reads 1 KB at a time and stops when read returns -1 at end of stream.
            while ((lenght = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, lenght);
            }
            copied = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
        }
        // A failed copy removes the partial destination file and sets mCopyFailed.
        if (!copied) {
            destPlfFile.delete();
            mCopyFailed = true;
        }
    }

    private void writeFile(@NonNull File source, @NonNull File targetFolder) {
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        try {
            in = new FileInputStream(source);
            // The target keeps the source file's name inside targetFolder.
            out = new FileOutputStream(targetFolder.getAbsolutePath() + "/" + source.getName());

            byte[] buff = new byte[1024];
            int lenght;

            while ((lenght = in.read(buff)) > 0) {
                out.write(buff, 0, lenght);
            }
            copied = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
        }
        // As with asset copies, a failed write deletes the partial target and blocks saving the
        // app version code.
        if (!copied) {
            new File(targetFolder, source.getName()).delete();
            mCopyFailed = true;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // This runs on the main thread after doInBackground, and only if a listener is still set.
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onComplete();
        }
    }

    private static void clearFolderFiles(@NonNull File folder) {
        // Only direct children are deleted. File.delete fails on a non-empty subfolder, so such a
        // folder is left in place.
        if (folder.isDirectory()) {
            String[] fileNames = folder.list();
            for (int i = 0, cnt = fileNames.length; i < cnt; i++) {
                new File(folder, fileNames[i]).delete();
            }
        }
    }

    public interface OnCompletionListener {
        void onComplete();
    }
}
