/* Stand-in for the drone SDK's local media library (not served): the files under LOCAL_MEDIA_MASS_STORAGE_PATH +
 * project (product) name; adding a media announces it with the local broadcast ARMediaManagerNotificationDictionary. */
package com.renrinix.arsdk.armedia;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ARMediaManager {
    public static final String LOCAL_MEDIA_MASS_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ARMedia/";

    private static ARMediaManager sInstance;
    private final Context mContext;
    private final List<String> mProjects = new ArrayList<>();
    private final Map<String, Map<String, ARMediaObject>> mDictionary = new HashMap<>();

    private ARMediaManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ARMediaManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ARMediaManager(context);
        }
        return sInstance;
    }

    public synchronized void initWithProjectIDs(ArrayList<String> projectIDs) {
        mProjects.clear();
        mProjects.addAll(projectIDs);
    }

    /** Reads the media files of every project folder. */
    public synchronized void update() {
        mDictionary.clear();
        for (String project : mProjects) {
            File[] files = new File(LOCAL_MEDIA_MASS_STORAGE_PATH + project).listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                put(project, file);
            }
        }
    }

    /** Project name to (path to ARMediaObject); all projects when project is null. */
    public synchronized Map<String, Object> retrieveProjectsDictionary(String project) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Map<String, ARMediaObject>> e : mDictionary.entrySet()) {
            if (project == null || project.equals(e.getKey())) {
                result.put(e.getKey(), new HashMap<>(e.getValue()));
            }
        }
        return result;
    }

    /** Adds a media file to the project named by its folder (or the first project) and announces it. */
    public boolean addMedia(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        synchronized (this) {
            String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
            put(mProjects.contains(folder) || mProjects.isEmpty() ? folder : mProjects.get(0), file);
        }
        Intent intent = new Intent("ARMediaManagerNotificationDictionary");
        intent.putExtra("ARMediaManagerNotificationDictionaryMediaAddedKey", file.getAbsolutePath());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        return true;
    }

    private void put(String project, File file) {
        ARMediaObject media = new ARMediaObject();
        media.name = file.getName();
        media.product = ARDiscoveryService.getProductFromName(project);
        media.productId = String.format("%04x", ARDiscoveryService.getProductID(media.product));
        media.mediaType = ARMediaObject.typeOf(file.getName());
        media.date = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.ROOT).format(new Date(file.lastModified()));
        media.size = file.length();
        // relative to the external storage, as the library keeps it
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String path = file.getAbsolutePath();
        media.filePath = path.startsWith(root) ? path.substring(root.length()) : path;
        Map<String, ARMediaObject> medias = mDictionary.get(project);
        if (medias == null) {
            mDictionary.put(project, medias = new HashMap<>());
        }
        medias.put(path, media);
    }
}
