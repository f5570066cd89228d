/*
 * Rewrites shared-media links into thumbnail or resized-image links, and keeps the signed-in
 * account name for each sharing target in one private SharedPreferences file. YouTube and Picasa
 * share a single Google account entry while Facebook has its own, so storing, reading or
 * forgetting either Google target touches the same value. getThumbnailUrl hands non-YouTube links
 * to getPicasaImageUrl with THUMB_RES, and hasSavedLogin is getAccountName checked for null.
 */
package com.renrinix.freeflight3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ARSocialNetworksUtils
{
    /**
     * The SHARE_ values select which preference key the account methods use; any other value makes
     * them change nothing and read back null.
     */
    public static final int SHARE_YOUTUBE = 0;
    public static final int SHARE_PICASA  = 1;
    public static final int SHARE_FACEBOOK  = 2;
    
    private static final String SOCIAL_NETWORKS_SHARED_PREFS = "SOCIAL_NETWORKS_SHARED_PREFS";
    
    private static final String GOOGLE_ACCOUNT_SHARE_PREF = "GOOGLE_ACCOUNT_SHARE_PREF"; 
    private static final String FACEBOOK_ACCOUNT_SHARE_PREF = "FACEBOOK_ACCOUNT_SHARE_PREF";
    /**
     * Size segments that getPicasaImageUrl puts in front of the file name; getThumbnailUrl passes
     * THUMB_RES.
     */
    public static final String FULL_RES = "/s0";
    public static final String THUMB_RES = "/s256";
    
    public static String getThumbnailUrl(String imageUrl)
    {
        String thumbUrl = imageUrl;
        
        if (thumbUrl != null) 
        {
            if (thumbUrl.startsWith("http://www.youtube.com") || thumbUrl.startsWith("https://www.youtube.com") ||
                thumbUrl.startsWith("http://youtu.be") || thumbUrl.startsWith("https://youtu.be"))
            {
                final String YOUTUBE_THUMBNAIL_API_URL_BASE = "http://img.youtube.com/vi/";
                final String YOUTUBE_THUMBNAIL_API_URL_END = "/0.jpg";
                final String YOUTUBE_LINK_SEPARATOR = "?v=";
                
                int splitIdx = imageUrl.indexOf(YOUTUBE_LINK_SEPARATOR);
                
                if (splitIdx != -1)
                {
                    splitIdx += YOUTUBE_LINK_SEPARATOR.length();
                    String videoId = imageUrl.substring(splitIdx, imageUrl.length());
                    
                    thumbUrl = YOUTUBE_THUMBNAIL_API_URL_BASE + videoId + YOUTUBE_THUMBNAIL_API_URL_END;
                }
            }
            else
            {
                // Any other link is treated as a Picasa-style image and rescaled with the
                // thumbnail segment.
                thumbUrl = getPicasaImageUrl(thumbUrl, THUMB_RES);
            }
        }
        
        return thumbUrl;
    }
    
    /**
     * Puts queryOptions right before the file name, replacing an existing size segment if there is
     * one. ".../album/s1600/photo.jpg" with "/s256" becomes ".../album/s256/photo.jpg", and
     * ".../album/photo.jpg" also becomes ".../album/s256/photo.jpg". A URL with no "/" is returned
     * unchanged; imageUrl must not be null.
     */
    public static String getPicasaImageUrl(String imageUrl, String queryOptions)
    {
        String scaledUrl = imageUrl;
        final String PICASA_IMAGE_URL_BIG_REGEXP = ".*/s[0-9]+$";
        
        int slashIdx = imageUrl.lastIndexOf("/");
        if (slashIdx != -1)
        {
            String urlBase = imageUrl.substring(0, slashIdx);
            String imageFile = imageUrl.substring(slashIdx);
            // Only a final segment of "/s" followed by digits counts as a size; any other segment,
            // such as "/sizes", is kept, and the new one goes after it.
            if (urlBase.matches(PICASA_IMAGE_URL_BIG_REGEXP))
            {
                int slashIndexSecond = urlBase.lastIndexOf("/");
                if (slashIndexSecond != -1)
                {
                    urlBase = urlBase.substring(0, slashIndexSecond);
                    scaledUrl = new StringBuilder(urlBase).append(queryOptions).append(imageFile).toString();
                }
            }
            else
            {
                scaledUrl = new StringBuilder(urlBase).append(queryOptions).append(imageFile).toString();
            }
        }
        
        return scaledUrl;
    }
    
    /**
     * A null context is ignored. An unknown type still opens and applies an editor, with no
     * change. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public static void storeAccountName(Context context, String account, int socialNetworkType)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SOCIAL_NETWORKS_SHARED_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            switch (socialNetworkType)
            {
                case SHARE_YOUTUBE:
                case SHARE_PICASA:
                    preferencesEditor.putString(GOOGLE_ACCOUNT_SHARE_PREF, account);
                    break;
                case SHARE_FACEBOOK:
                    preferencesEditor.putString(FACEBOOK_ACCOUNT_SHARE_PREF, account);
                    break;
                default :
                    break; 
            }
            
            preferencesEditor.apply();
        }
    }
    
    /**
     * Both Google targets clear the same entry, so forgetting YouTube also forgets Picasa. For
     * Facebook, ARFacebookShareManager.logoutAndForgetToken runs before the stored name is
     * removed.
     */
    public static void forgetLogin(Activity context, int socialNetworkType)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SOCIAL_NETWORKS_SHARED_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            switch (socialNetworkType)
            {
                case SHARE_YOUTUBE:
                case SHARE_PICASA:                  
                    preferencesEditor.remove(GOOGLE_ACCOUNT_SHARE_PREF);
                    preferencesEditor.apply();
                    break;
                case SHARE_FACEBOOK:
                    ARFacebookShareManager.logoutAndForgetToken(context);
                    preferencesEditor.remove(FACEBOOK_ACCOUNT_SHARE_PREF);
                    break;
                default :
                    break; 
            }
            
            preferencesEditor.apply();
        }
    }
    
    /**
     * Returns null for a null context, an unknown type, or a target with nothing stored.
     */
    public static String getAccountName(Context context, int socialNetworkType)
    {
        String accountName = null;
        
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SOCIAL_NETWORKS_SHARED_PREFS, Context.MODE_PRIVATE);
            switch (socialNetworkType)
            {
                case SHARE_YOUTUBE:
                case SHARE_PICASA:
                    accountName = sharedPreferences.getString(GOOGLE_ACCOUNT_SHARE_PREF, null);
                    break;
                case SHARE_FACEBOOK:
                    accountName = sharedPreferences.getString(FACEBOOK_ACCOUNT_SHARE_PREF, null);
                    break;
                default :
                    break;
            }           
        }
        
        return accountName;
    }
    
    public static boolean hasSavedLogin(Activity context, int socialNetworkType)
    {
        String accountName = getAccountName(context, socialNetworkType);
        
        return (accountName != null);
    }
}
