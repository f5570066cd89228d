/*
 * Turns media records from several sources into one list-item model: a drone's HTTP media listing,
 * SDK media objects, files on disk and locally stored media infos. Each factory fills in paths, a
 * size label, the photo or video kind and a capture date. Every model is built with a fallback
 * date, and the factory then replaces it from metadata when it can. Thumbnails are kept in a
 * shared memory bitmap cache keyed by the model's name, not in the model itself. Before Java
 * serialization the cached bitmap is copied into a pixel array, and after deserialization it is
 * rebuilt and put back in the cache.
 */
package com.renrinix.freeflight.media.camera_media.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;
import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.camera.control.models.MResource;
import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.camera.control.models.Minicam;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.MediaInfos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordered by capture date through compareTo, so sorting a list of models sorts it by localDate.
 */
public class MediasItemModel implements Serializable, Comparable<MediasItemModel> {
    private static final String MB = "MB";
    /**
     * Returned by getLocalDate when there is no date, using the same day-month-year-hour-minute
     * layout as real dates.
     */
    private static final String empty_date = "00-01-2000-00-00";
    private static final String kB = "kB";

    private Drawable drawableThumbnailPath;

    public int loadingProgress = 0;

    public String imageThumbnailPath;
    public String mediaPath;
    public String remoteMediaPath;
    public String streamingPath;
    public boolean isVideo;
    public Date localDate;
    public String remoteDate;
    public String fileSize;
    public float size;
    public boolean isDownloaded;
    public boolean isSelected;
    public boolean isLoading;
    public String name;
    public String videoLength;
    public boolean isRemoteCameraFile;
    public boolean isRemoteDroneFile;
    public boolean isLocalFile;

    public boolean wrToParcel = true;

    /**
     * Pixel snapshot of the cached thumbnail, set only between prepareToSaving and restoreBitmap
     * so the image survives serialization; width and height describe its layout.
     */
    private int[] pixels;
    private int width;
    private int height;

    private Minicam mMinicam;

    public void setMinicam(Minicam minicam) {
        this.mMinicam = minicam;
    }

    public Minicam getMinicam() {
        return mMinicam;
    }

    /**
     * The size label is built with one decimal place in megabytes, for example 2,340,000 bytes
     * gives "2.3MB" and 50,000 gives "50kB".
     */
    public MediasItemModel(final MediaType type, final String n, final String imgTmbPath, final String medPath, final String strPath, final float sz, boolean isDownloaded) {
        imageThumbnailPath = imgTmbPath;
        isVideo = type == MediasItemModel.MediaType.VIDEO;
        fileSize = convert(sz, 1);
        this.isDownloaded = isDownloaded;
        streamingPath = strPath;
        mediaPath = medPath;
        size = sz;
        name = n;

        try {
            // Starts every model with a fixed fallback date in the compact UTC form, so localDate
            // is set even when the caller never supplies a date.
            convertAndSetDate("19800101030001");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a compact "yyyyMMddHHmmss" UTC string, which covertDate turns into a local-time string
     * with an offset. That string is parsed without its offset field, so parsing stops before the
     * offset and reads the local wall-clock time. A null input leaves localDate unchanged.
     */
    public void convertAndSetDate(String string) throws ParseException {
        if (string != null) {
            SimpleDateFormat createLocal = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss", Locale.getDefault());
            String convert = covertDate(string);
            localDate = createLocal.parse(convert);
        }
    }

    /**
     * Used for dates taken from file metadata or local media infos, whose strings arrive in one of
     * two layouts.
     */
    public void parseAndSetDate(String string) throws ParseException {
        if (string != null) {
            SimpleDateFormat createLocal;
            // A "+" or "-" means a full timestamp with an offset. Anything else must be in the
            // compact "yyyyMMdd_HHmmss" form, or a ParseException is thrown and localDate keeps
            // its previous value.
            if (string.contains("+") || string.contains("-")) {
                createLocal = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
            } else {
                createLocal = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            }
            localDate = createLocal.parse(string);
        }
    }

    /**
     * Never returns null: a missing date gives empty_date.
     */
    @NonNull
    public String getLocalDate() {
        if (localDate == null) {
            return empty_date;
        }
        SimpleDateFormat createLocal = new SimpleDateFormat("dd-MM-yyyy-HH-mm", Locale.getDefault());
        String convert = createLocal.format(localDate);
        return convert.equals("") ? empty_date : convert;
    }

    /**
     * Compares instants only; a null localDate on either side makes this throw.
     */
    @Override
    public int compareTo(@NonNull MediasItemModel other) {
        return this.localDate.compareTo(other.localDate);
    }

    /**
     * Appends "+0000" so the compact string is read as UTC, then formats it in the default time
     * zone. For example "20190315120000" in a UTC+1 zone becomes "2019-03-15T130000+0100".
     */
    private String covertDate(@NonNull String date) throws ParseException {
        String defaltDate = "19800101030001";

        String result = defaltDate;
        String preZ = "+0000";
        if (date != null) {
            date += preZ;
            SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.getDefault());
            Date temp = DateFormat.parse(date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
            result = dateFormat.format(temp);
        }
        return result;
    }


    public void setLoadingState(boolean state) {
        isLoading = state;
    }

    public void setDownloadedState(boolean state) {
        isDownloaded = state;
    }

    /**
     * Formats a duration as "MM:SS", or as "HH:MM" once it reaches an hour. For example 125 s
     * gives minutes 2 and sec 5, so "02:05", and 3725 s gives minutes 62, then hours 1 and minutes
     * 2, so "01:02".
     */
    public void setVideoLength(int durationInSecond) {
        int minutes = durationInSecond / 60;
        int hours = minutes / 60;
        minutes -= hours * 60;
        // Seconds are only used when hours is zero, where minutes has not been reduced and this
        // subtraction gives the remainder.
        int sec = durationInSecond - minutes * 60;
        String res;
        if (hours > 0)
            res = normilize(hours) + ":" + normilize(minutes);
        else
            res = normilize(minutes) + ":" + normilize(sec);
        this.videoLength = res;
    }

    /**
     * Pads to two digits; negative numbers give "00" and numbers above 9 are left as they are.
     */
    private String normilize(int number) {
        String result = "00";
        if (number > 9) {
            result = String.valueOf(number);
        } else if (number >= 0) {
            result = "0" + number;
        }
        return result;
    }

    public enum MediaType {
        PHOTO, VIDEO
    }

    public Drawable getDrawableThumbnailPath() {
        return drawableThumbnailPath;
    }

    public void setDrawableThumbnailPath(Drawable drawableThumbnailPath) {
        this.drawableThumbnailPath = drawableThumbnailPath;
    }

    /**
     * The bitmap goes into the shared memory cache under this model's name, and the model is then
     * handed to ImageLoader.saveToCache. A null bitmap changes nothing. Returns this so factories
     * can chain the call.
     */
    public MediasItemModel setThumbnailBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            CoreManager.getInstance().getBitmapCache().addBitmapToMemoryCache(name, bitmap);

            ImageLoader.init()
                    .saveToCache(this);
        }
        return this;
    }

    /**
     * Replaces the cached entry for this name instead of adding one; does nothing for null.
     */
    public void updateThumbnailToBitmapCache(Bitmap bitmap) {
        if (bitmap != null) {
            CoreManager.getInstance().getBitmapCache().updateBitmapToMemoryCache(name, bitmap);
        }
    }

    @Nullable
    public static Bitmap getBitmap(String key) {
        return CoreManager.getInstance().getBitmapCache().getBitmapFromMemCache(key);
    }

    /**
     * Picks the precision from the size: above 10,000,000 bytes whole megabytes, above 1,000,000
     * one decimal, above 100,000 two decimals in MB, and below that kilobytes. For example
     * 2,500,000 gives "2.5MB". The decimal separator follows the default locale.
     */
    @SuppressLint("DefaultLocale")
    public static String convert(float bytes) {
        if (bytes > 10000000) {
            return String.format("%.0f", bytes / (1000000)) + MB;
        } else if (bytes > 1000000) {
            return String.format("%.1f", bytes / (1000000)) + MB;
        } else if (bytes > 100000) {
            return String.format("%.2f", bytes / (1000000)) + MB;
        } else {
            return String.format("%.2f", bytes / (1000)) + kB;
        }
    }

    /**
     * Above 100,000 bytes the result is in MB with the given number of decimals; at or below it,
     * whole kilobytes are used whatever the value of after.
     */
    @SuppressLint("DefaultLocale")
    public static String convert(float bytes, int after) {
        String after_f = "%." + after + "f";
        if (bytes > 100000) {
            return String.format(after_f, bytes / (1000000)) + MB;
        }
        return String.format("%.0f", bytes / (1000)) + kB;
    }

    /**
     * The thumbnail comes from the SDK's byte array and the date from a "media_date" key in JSON
     * stored in the file's EXIF image description. A missing file, missing tag or bad JSON only
     * leaves date null.
     */
    public static MediasItemModel convertModel(@NonNull ARMediaObject model) {
        Bitmap thumbnail = BitmapFactory.decodeByteArray(model.media.getThumbnail(), 0, model.media.getThumbnail().length);
        File f = new File(model.media.getFilePath());
        String date = null;
        try {
            Exif2Interface exifInterface = new Exif2Interface(f.getAbsolutePath());
            String json = exifInterface.getAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                date = jsonObject.getString("media_date");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        ImageLoader imageLoader = ImageLoader.init();
        // A cached thumbnail path found by name is used as the thumbnail path. Otherwise the
        // remote thumbnail path is used and the decoded bitmap is cached.
        String cachePhoto = imageLoader.checkCache(model.name);
        MediasItemModel mediasItemModel;
        if (cachePhoto != null) {
            mediasItemModel = new MediasItemModel(model.getMediaType() == MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO ? MediaType.PHOTO : MediaType.VIDEO, model.name, cachePhoto, model.filePath, null, model.size, f.exists());
        } else {
            mediasItemModel = new MediasItemModel(model.getMediaType() == MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO ? MediaType.PHOTO : MediaType.VIDEO, model.name, model.media.getRemoteThumb(), model.filePath, null, model.size, f.exists());
            mediasItemModel = mediasItemModel.setThumbnailBitmap(thumbnail);
        }
        try {
            // The EXIF date wins, and the SDK's own date string is the fallback. A parse failure
            // keeps the fallback 1980 date.
            mediasItemModel.parseAndSetDate(date == null ? model.date : date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mediasItemModel;
    }

    /**
     * Converts one to one and in order; an empty list gives an empty list.
     */
    public static ArrayList<MediasItemModel> convertALLModels(@NonNull List<ARMediaObject> models) {
        ArrayList<MediasItemModel> m = new ArrayList<>(models.size());
        for (ARMediaObject model :
                models) {
            m.add(convertModel(model));
        }
        return m;
    }

    public static ArrayList<MediasItemModel> convertALLResponse(@NonNull List<MediaResponse> models) {
        ArrayList<MediasItemModel> m = new ArrayList<>(models.size());
        for (MediaResponse model :
                models) {
            m.add(convertModel(model));
        }
        return m;
    }

    public static List<ARMediaObject> convertToARMedia(@NonNull List<MediaResponse> models) {
        ArrayList<ARMediaObject> m = new ArrayList<>(models.size());
        for (MediaResponse model :
                models) {
            new ARMediaObject();
        }
        return m;
    }

    public static MediasItemModel convertModel(MediaResponse model) {
        boolean isPhoto = true;
        String mediaPath = "http://" + IDroneMediaController.getBaseUrl();
        String name = "";
        String streamingPath = "";
        float size = 0;
        String remoteMediaThumbPath = "http://" + IDroneMediaController.getBaseUrl();
        Minicam minicam = null;

        name = model.getUid();
        // Resources with a null or unknown type are skipped.
        for (MResource resource : model.getResource()) {
            String type = resource.getType();
            if (type != null) {
                switch (type) {
                    case "photo":
                        isPhoto = true;
                        mediaPath += resource.getPath();
                        size = resource.getSize() != null ? Float.parseFloat(resource.getSize()) : 0;
                        break;
                    case "thumbnail":
                        remoteMediaThumbPath += resource.getPath();
                        break;
                    case "video":
                        isPhoto = false;
                        mediaPath += resource.getPath();
                        size = resource.getSize() != null ? Float.parseFloat(resource.getSize()) : 0;
                        minicam = resource.getMinicam();
                        break;
                    // The streaming path is stored as it is, without the base URL prefix.
                    case "streaming":
                        isPhoto = false;
                        streamingPath = resource.getPath();
                        break;
                }
            }
        }
        MediasItemModel mediasItemModel = new MediasItemModel(
                isPhoto ? MediaType.PHOTO : MediaType.VIDEO,
                name,
                remoteMediaThumbPath, mediaPath, streamingPath, size, false);
        // The raw date string is kept alongside the parsed localDate.
        mediasItemModel.remoteDate = model.getDate();
        mediasItemModel.setMinicam(minicam);

        try {
            // The listing date is expected in the compact UTC form that convertAndSetDate takes.
            // If it fails to parse, the constructor's fallback date stays.
            mediasItemModel.convertAndSetDate(model.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mediasItemModel;
    }

    /**
     * Create with filled thumbnail bitmap and local date; null if the file carries no date metadata
     */
    @Nullable
    public static MediasItemModel createFromFile(File file) {
        // Only a ".mp4" suffix, which is case-sensitive, marks a video; every other name is
        // treated as a photo.
        boolean isPhoto = !file.getName().endsWith(".mp4");

        Bitmap bmThumbnail;
        final int THUMBNAIL_SIZE = 100;
        if (isPhoto) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                long fileSize = file.length();
                // Integer division, so a file under 1 MiB gives 0 and is decoded at full size.
                // Larger files are sampled down to about 100 by 100 pixels.
                long fileSizeInMB = fileSize / (1024 * 1024);
                bmThumbnail = fileSizeInMB < 1 ? BitmapFactory.decodeFile(file.getPath(), options) :
                        ImageLoader.decodeSampledBitmapFromFile(file.getAbsolutePath(), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
                bmThumbnail = null;
            }
        } else {
            // Videos get a platform mini thumbnail taken from the file.
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        // The thumbnail is cached under the file name before the date check, so the cache keeps it
        // even when this method returns null.
        MediasItemModel model = new MediasItemModel(isPhoto ? MediaType.PHOTO : MediaType.VIDEO, file.getName(), "", file.getAbsolutePath(), null, file.length(), file.exists());
        model = model.setThumbnailBitmap(bmThumbnail);
        MediasItemModel result = model;
        try {
            String json = null;
            // Video dates come from ARMediaVideoAtoms.getPvat on the file, which returns JSON or
            // null.
            if (model.isVideo) json = ARMediaVideoAtoms.getPvat(file.getAbsolutePath());
            // fall back to EXIF when there is no video metadata
            if (json == null) {
                Exif2Interface exifInterface = new Exif2Interface(file.getAbsolutePath());
                json = exifInterface.getAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION);
            }
            // Both the video and the EXIF source carry JSON with a "media_date" key. A null or
            // empty result drops the model.
            if (json != null && json.length() > 0) {
                JSONObject jsonObject = new JSONObject(json);
                String date = jsonObject.getString("media_date");
                result.parseAndSetDate(date);
            } else {
                result = null;
            }
        } catch (IOException | ParseException | JSONException e) {
            // On a read, parse or JSON error the model is still returned, keeping the fallback
            // 1980 date.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Models built here are always marked local and downloaded. A missing file gives size 0, which
     * is shown as "0kB".
     */
    @NonNull
    public static MediasItemModel convertModel(@NonNull MediaInfos model) {

        File f = new File(model.url);
        MediasItemModel mIM = new MediasItemModel(model.isAVideo ? MediaType.VIDEO : MediaType.PHOTO, model.name,
                model.thumbnailUrl, model.url, "", f.exists() ? f.length() : 0, true);
        mIM.isLocalFile = true;

        if (model.image != null) {
            mIM.setDrawableThumbnailPath(model.image);
        }

        try {
            mIM.parseAndSetDate(model.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mIM;
    }

    @Override
    public String toString() {
        // Says whether a thumbnail is cached for this name, because the bitmap itself is not a
        // field.
        return "name: " + this.name + "; " +
                "mediaPath: " + this.mediaPath + "; " +
                "imageThumbnailPath: " + this.imageThumbnailPath + "; " +
                "is mThumbnail == null: " + (getBitmap(this.name) == null) + "; " +
                "isVideo: " + this.isVideo + "; " +
                "fileSize: " + this.fileSize;
    }

    /**
     * Holds a copy of a bitmap's ARGB pixels and rebuilds a new ARGB_8888 bitmap from them on
     * request.
     */
    class BitmapWrapper {
        private final int[] pixels;
        private final int width;
        private final int height;
        public String key;

        public BitmapWrapper(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }

        public Bitmap getBitmap() {
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Must run before writing the object, because the cached Bitmap is not a field of the model.
     * If nothing is cached under the name, the pixel fields stay as they are.
     */
    public void prepareToSaving() {
        Bitmap bitmap = MediasItemModel.getBitmap(this.name);
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }
    }

    /**
     * Pairs with prepareToSaving after reading the object back. The pixel array is cleared once
     * the bitmap is rebuilt so the model does not hold a second copy.
     */
    public void restoreBitmap() {
        if (this.pixels != null) {
            Bitmap bitmap = Bitmap.createBitmap(this.pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
            // Puts the bitmap back in the memory cache under the name and passes the model to the
            // image loader again.
            this.setThumbnailBitmap(bitmap);
            this.pixels = null;
            this.height = 0;
            this.width = 0;
        }
    }

    /**
     * Writes the model as "<name>.dat" in the directory. Write errors are only logged, so callers
     * get no failure signal.
     */
    public static void saveObjToCache(@NonNull MediasItemModel model, @NonNull String dirPath) {
        try {
            model.prepareToSaving();
            File dir = new File(dirPath + File.separator);
            File file = new File(dirPath + File.separator + model.name + ".dat");
            // A name containing path segments such as "../x" resolves outside the directory, and
            // then nothing is written.
            if (!isInsideDir(dir, file)) {
                return;
            }

            FileOutputStream f = null;
            f = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(f);
            oos.writeObject(model);
            oos.flush();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolves "." and "..".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/cache2/a.dat" from matching the base
        // "/cache".
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null when the file is missing or cannot be read or cast. A model that is read back
     * gets its thumbnail restored into the memory cache.
     */
    @Nullable
    public static MediasItemModel restoreModel(String path) {
        File file = new File(path);
        if (!file.exists())
            return null;

        ObjectInputStream ois = null;
        MediasItemModel model = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            model = (MediasItemModel) ois.readObject();
            if (model != null) {
                model.restoreBitmap();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Check by size + type + name + date
     *
     * @param model - model
     * @return true if equal
     */
    public boolean equals(@NonNull MediasItemModel model) {
        // Floats are compared exactly, so sizes parsed from different sources must match bit for
        // bit.
        if (this.size != model.size) {
            return false;
        }
        if (this.isVideo != model.isVideo) {
            return false;
        }
        // Names are compared only when both are set, so a null name on either side counts as a
        // match.
        if (this.name != null && model.name != null) {
            if (!this.name.equals(model.name))
                return false;
        }
        if (this.compareTo(model) != 0)
            return false;
        return true;
    }
}
