/*
 * Opens store, social and web pages and composes email through Android intents, and reports
 * whether a network connection is active. Most open methods first try an app-specific URI scheme
 * through openActionViewActivity. When startActivity throws ActivityNotFoundException, they retry
 * with a web URL, and if that also has no handler the exception reaches the caller. sendEmail
 * instead reports a missing mail client through the OnNotFoundMailClient callback.
 */
package utils.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import utils.network.email.Email;

public class NetworkUtils {

    /**
     * Determined is available network connection.
     *
     * @param vContext context of applications state.
     * @return state of network : <b>true</b> - network available; <b>false</b> - network now unavailable.
     */
    public static boolean isAvailable(@NonNull final Context vContext) {
        // getSystemService may return null, which the check below treats as no network.
        ConnectivityManager connectionManager = getConnectivityManager(vContext);
        // Stays false when the manager or the active network info is missing, so both cases read
        // as offline.
        boolean readyNetwork = false;
        if (connectionManager != null) {
            NetworkInfo localNetworkInfo = connectionManager.getActiveNetworkInfo();
            if (localNetworkInfo != null) {
                // Also true while the network is still connecting, so a true result does not mean
                // the network is usable yet.
                readyNetwork = localNetworkInfo.isConnectedOrConnecting();
            } else {
                Log.e("NetworkUtils", "isAvailable() -> localNetworkInfo [null]!");
            }
        } else {
            Log.e("NetworkUtils", "isAvailable() -> connectionManager [null]!");
        }
        return readyNetwork;
    }

    public static ConnectivityManager getConnectivityManager(@NonNull final Context vContext) {
        return (ConnectivityManager) vContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void openCurrentAppOnPlayMarket(@NonNull final Context context) {
        // Uses this app's own package name as the store listing id.
        NetworkUtils.openAppOnPlayMarket(context, context.getPackageName());
    }

    public static void openAppOnPlayMarket(@NonNull final Context context, @NonNull String appPackageName) {
        try {
            // The market: scheme needs a store app; without one the https listing page opens
            // instead.
            openActionViewActivity(context, "market://details?id=" + appPackageName);
        } catch (android.content.ActivityNotFoundException anfe) {
            openActionViewActivity(context, "https://play.google.com/store/apps/details?id=" + appPackageName);
        }
    }

    public static void openPublisherOnPlayMarket(@NonNull final Context context, @NonNull final String publisherName) {

        try {
            // Store search limited to the publisher name by the pub: prefix.
            openActionViewActivity(context, "market://search?q=pub:" + publisherName);
        } catch (android.content.ActivityNotFoundException anfe) {
            openActionViewActivity(context, "http://play.google.com/store/search?q=pub:" + publisherName);
        }
    }

    public static void openFbGroup(@NonNull Context context, @NonNull String name) {
        try {
            openActionViewActivity(context, "fb://group/" + name);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            openActionViewActivity(context, "https://www.facebook.com/groups/" + name);
        }
    }

    /**
     * Open vk group page
     * @param pageId - vk group id.
     */
    public static void openVkCommunity(@NonNull Context context, @NonNull String pageId) {
        try {
            openActionViewActivity(context, "vkontakte://community/" + pageId);
        } catch (ActivityNotFoundException e) {
            openActionViewActivity(context, "http://vk.com/" + pageId);
        }
    }

    /**
     * Открытие страницы вк по имени
     * @param pageId - имя страницы
     */
    public static void openVkProfile(@NonNull Context context, @NonNull String pageId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://vk.com/" + pageId));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            openActionViewActivity(context, "http://vk.com/" + pageId);
        }
    }

    public static void openInstagramUserProfile(@NonNull Context context, @NonNull String profileName) {
        try {
            // When the Instagram app is missing, the intent's data is just the bare profileName,
            // which usually has no handler, so the catch opens the web profile instead.
            context.startActivity(newInstagramProfileIntent(context.getPackageManager(), profileName));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            openActionViewActivity(context, "http://instagram.com/" + profileName);
        }
    }

    public static Intent newInstagramProfileIntent(PackageManager pm, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, which
            // skips to the plain-URL intent below.
            if (pm.getPackageInfo("com.instagram.android", 0) != null) {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                intent.setData(Uri.parse("http://instagram.com/_u/" + url.substring(url.lastIndexOf("/") + 1)));
                intent.setPackage("com.instagram.android");
                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without the app, the given string is used unchanged as the view URI.
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static void openActionViewActivity(@NonNull Context context, @NonNull String url) {
        Uri uri = Uri.parse(url);
        // Throws ActivityNotFoundException when nothing can view the URI; the methods above rely
        // on this to switch to their fallback URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void sendEmail(@NonNull Context context, @NonNull Email emailData, @NonNull OnNotFoundMailClient onNotFoundMailClient) {
        // SENDTO with a mailto: URI limits the candidates to mail apps, and the subject and body
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse("mailto:" + emailData.getEmail());
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailData.getTopic());
        intent.putExtra(Intent.EXTRA_TEXT, emailData.getMessage());
        try {
            // Sends the no-handler case down the exception path, because starting a chooser does
            // not itself fail when no mail app exists.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            context.startActivity(Intent.createChooser(intent, emailData.getDialogTitle()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Called when no activity can take the email intent.
            onNotFoundMailClient.onNotFoundEmailClient();
        }
    }

    /**
     * Invoked synchronously from sendEmail on the caller's thread, and in that case no chooser is
     * shown.
     */
    public interface OnNotFoundMailClient {
        void onNotFoundEmailClient();
    }

}
