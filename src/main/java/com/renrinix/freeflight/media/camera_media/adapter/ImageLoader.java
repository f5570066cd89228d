/*
 * Loads images as Bitmaps off the main thread, from local files or http URLs, with an optional
 * JPEG cache in the "ffmini_cache" folder under the app cache directory. A caller gets an instance
 * from init(), optionally calls withCache(), then uses a loadImage overload. The model-based
 * overload first tries an in-memory bitmap held by MediasItemModel, a downloaded path or a cached
 * file, and otherwise hands a path to AsyncImgLoader on the ExecutorStore image executor.
 * AsyncImgLoader calls onStartLoading before its work and then onLoaded or onError on the main
 * thread unless cancelled. Cache names are the media name with ".jpg", ".jpeg" and ".png" removed
 * plus ".jpg", a rule shared by checkCache, both saveToCache methods and loadFromCache, while
 * SaveToCacheTask writes models' in-memory bitmaps into that folder.
 */
package com.renrinix.freeflight.media.camera_media.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    private static final String empty = "";
    private static final String jpg = ".jpg";
    private static final String jpeg = ".jpeg";
    private static final String png = ".png";
    private boolean turnOnCache;

    /**
     * Doubles the factor while both halved dimensions still reach the request, so decoded sides
     * never drop below it. For example, 4000x3000 with a 100x100 request goes 1, 2, 4, 8, 16 and
     * stops because 1500/16 is 93, which decodes to about 250x187. It returns 1 when the image
     * already fits or when bounds decoding left the sizes non-positive.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth,
                                                     int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four, which halves thumbnail
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Runs through AsyncTask's default execute(), not the ExecutorStore executor that the model
     * overload uses.
     */
    public void loadImage(String imagePath, LoadCallBack callBack) {
        new AsyncImgLoader(callBack, turnOnCache).execute(imagePath);
    }

    public void loadImage(@Nullable MediasItemModel mediasItemModel, @NonNull final LoadCallBack callBack) {

        // A null model fails synchronously, before any onStartLoading call.
        if (mediasItemModel == null) { callBack.onError("Nullable media model"); return;}

        String imagePath = null;

        // A video whose bitmap is already held in memory is returned at once with no disk or
        // network work.
        if (mediasItemModel.isVideo && MediasItemModel.getBitmap(mediasItemModel.name) != null) {
            callBack.onLoaded(MediasItemModel.getBitmap(mediasItemModel.name));
        } else {
            // The order is: downloaded file, then cache file, then in-memory bitmap, then the
            // remote thumbnail or media path.
            if (mediasItemModel.isDownloaded) {
                imagePath = mediasItemModel.mediaPath;
            } else {
                imagePath = checkCache(mediasItemModel.name);
                if (imagePath == null) {
                    if (MediasItemModel.getBitmap(mediasItemModel.name) != null) {
                        callBack.onLoaded(MediasItemModel.getBitmap(mediasItemModel.name));
                    } else {
                        // A video loads its thumbnail path, never the video file itself.
                        imagePath = mediasItemModel.isVideo ? mediasItemModel.imageThumbnailPath : mediasItemModel.mediaPath;
                    }
                }
            }

            // imagePath is null here when the in-memory bitmap was already delivered, or when a
            // downloaded model has no mediaPath, in which case no callback runs.
            if (imagePath != null)
                AsyncImgLoader.executeImgLoading(turnOnCache, imagePath, callBack);
        }

    }

    /**
     * Keeps the view black while loading and on failure, and sets the bitmap on success.
     */
    public void loadImage(@Nullable MediasItemModel mediasItemModel, @NonNull final ImageView imageView) {
        loadImage(mediasItemModel, new LoadCallBack() {
            @Override
            public void onStartLoading() {
                imageView.setBackgroundColor(Color.BLACK);
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setBackgroundColor(Color.BLACK);
                }
            }

            @Override
            public void onError(String errorMessage) {
                imageView.setBackgroundColor(Color.BLACK);
            }
        });
    }

    /**
     * Evaluated when the class is first loaded, so the application context must already exist by
     * then.
     */
    private static final String path = FFMiniApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "ffmini_cache" + File.separator;

    /**
     * Deletes the entries directly inside the cache folder and ignores each delete result; a
     * missing folder makes listFiles return null, which is treated as empty.
     */
    public void clearCache() {
        File file = new File(path);
        File[] fil = file.listFiles();
        if (fil != null && fil.length > 0) {
            for (File del : fil) {
                del.delete();
            }
        }
    }

    /**
     * nameFile is used as given, so it must include the ".jpg" suffix. When that file is absent,
     * every "2-" is removed from the full path and that file is tried, so "2-abc.jpg" falls back
     * to "abc.jpg". The method returns true only if a file was actually deleted.
     */
    public boolean clearCache(String nameFile) {
        File file = new File(path + nameFile);
        boolean result;
        if (file.exists()){
            result = file.delete();
        } else {
            String newPath = (path + nameFile).replace("2-", "");
            file = new File(newPath);
            result = file.exists() && file.delete();
        }
        return result;
    }

    void saveToCache(@NonNull final MediasItemModel... mediasItemModelList) {
        SaveToCacheTask.executeSavingTask(mediasItemModelList);
    }

    private static class SaveToCacheTask extends AsyncTask<MediasItemModel, Void, Void> {

        private void saveToCache(Bitmap bitmap, String nameFile) {
            File dir = new File(path);
            // If the folder can't be created this save is dropped silently.
            if (!dir.exists()) {
                boolean result = dir.mkdir();
                if (!result) {
                    return;
                }
            }

            File b = new File(path + nameFile + jpg);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(b);
                // Quality 85, while AsyncImgLoader's own cache writes use 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        // Flushing and closing in finally releases the file even when compress
                        // throws.
                        out.flush();
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(MediasItemModel... mediasItemModels) {
            for (int i = 0; i < mediasItemModels.length; i++) {

                // Null entries in the varargs are skipped rather than failing the whole batch.
                if (mediasItemModels[i] == null) continue;

                // The cache name drops the image extension, and saveToCache appends ".jpg". The
                // same stripping is used by checkCache, so lookups match saved files.
                String name = mediasItemModels[i].name.replace(jpg, empty).replace(jpeg, empty).replace(png, empty);
                // A model without a bitmap is skipped, so nothing is written for it.
                Bitmap bitmap = MediasItemModel.getBitmap(mediasItemModels[i].name);
                if (bitmap == null) continue;
                saveToCache(bitmap, name);
            }
            return null;
        }

        static void executeSavingTask(MediasItemModel... mediasItemModelList) {
            new SaveToCacheTask().execute(mediasItemModelList);
        }
    }

    @Nullable
    public String checkCache(String nameFile) {
        // The extension stripping is case sensitive and removes matches anywhere in the name, so
        // "clip_01.png" maps to "clip_01.jpg" but "clip_01.PNG" maps to "clip_01.PNG.jpg".
        String resultUrl = path + nameFile.replace(jpg, empty).replace(jpeg, empty).replace(png, empty) + jpg;
        File f = new File(resultUrl);
        return f.exists() ? resultUrl : null;
    }

    @NonNull
    public static ImageLoader init() {
        return new ImageLoader();
    }

    /**
     * Affects only loads started after this call, and returns the same instance for chaining.
     */
    public ImageLoader withCache() {
        turnOnCache = true;
        return this;
    }

    private static class AsyncImgLoader extends AsyncTask<String, String, Bitmap> {

        LoadCallBack mCallBack;
        /**
         * Set only on an IOException, so onError can receive null, for example after a non-200
         * response or a failed decode.
         */
        String errorMessage;
        /**
         * The cache flag is copied at construction, so a later withCache() leaves running tasks
         * unchanged.
         */
        boolean isCache;

        AsyncImgLoader(LoadCallBack mCallBack, boolean isCache) {
            this.mCallBack = mCallBack;
            this.isCache = isCache;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mCallBack != null) {
                // Runs on the main thread before doInBackground, so views can show a loading
                // state.
                mCallBack.onStartLoading();
            }
        }


        private void saveToCache(Bitmap bitmap, String nameFile) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File b = new File(path + nameFile + jpg);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(b);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private Bitmap loadFromCache(String url) {
            // url is already the stripped name, so this reads the same file that checkCache would
            // report.
            return loadFromSD(path + url + jpg);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            String urlConnection;
            InputStream input = null;
            HttpURLConnection connection = null;

            if (params[0] != null) {
                urlConnection = params[0];
            } else {
                return null;
            }


            String nameFile = params[0].substring(params[0].lastIndexOf('/') + 1, params[0].length());
            nameFile = nameFile.replace(jpg, empty).replace(jpeg, empty).replace(png, empty);

            Bitmap bitmap = null;

            // The cache is consulted only when caching is on and the path isn't an existing local
            // file, so local files are always read directly.
            if (isCache && !new File(params[0]).exists()) {
                bitmap = loadFromCache(nameFile);
            }


            if (bitmap == null) {
                // Any path containing "http" is treated as a URL; everything else is read from
                // disk.
                if (params[0].contains("http")) {
                    try {
                        URL url = new URL(urlConnection);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoOutput(false);
                        connection.setDoInput(true);
                        connection.connect();
                        // A non-200 response returns null without setting errorMessage, and
                        // finally still disconnects.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            input = connection.getInputStream();
                            // Network images are decoded at full size, unlike loadFromSD's 100x100
                            // sampling.
                            bitmap = BitmapFactory.decodeStream(input);
                        } else {
                            return null;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = e.getMessage();
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }

                } else {
                    bitmap = loadFromSD(params[0]);
                }


                // Only fresh loads reach this point, since a cache hit skips the enclosing block,
                // so a bitmap is never rewritten from its own cache copy.
                if (isCache && bitmap != null) {
                    saveToCache(bitmap, nameFile);
                }
            }
            return bitmap;
        }

        private Bitmap loadFromSD(String diskPath) {
            File imgFile = new File(diskPath);
            if (imgFile.exists()) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    // The 100x100 request makes every disk load a thumbnail; any exception is
                    // swallowed and yields null.
                    return decodeSampledBitmapFromFile(imgFile.getPath(), 100, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (mCallBack != null) {
                if (bitmap != null) {
                    mCallBack.onLoaded(bitmap);
                } else {
                    mCallBack.onError(errorMessage);
                }
                mCallBack = null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mCallBack = null;
        }

        static void executeImgLoading(boolean turnOnCache, @NonNull String imagePath, final LoadCallBack callBack) {
            // Uses the executor from ExecutorStore instead of AsyncTask's default one.
            new AsyncImgLoader(callBack, turnOnCache).executeOnExecutor(ExecutorStore.getImageLoaderExecutor(), imagePath);
        }
    }

    public interface LoadCallBack {
        void onStartLoading();

        void onLoaded(Bitmap bitmap);

        void onError(String error);
    }
}
