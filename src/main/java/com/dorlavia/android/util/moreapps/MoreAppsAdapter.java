/*
 * List adapter that shows other apps fetched from a remote service, building one icon view per
 * App. The first instance loads a properties file and creates the shared static endpoint and
 * service proxy. Every instance then shares one cached list guarded by the class lock. loadItems
 * calls fetchApps, which queries the service with the default locale and path only when the cache
 * is stale, and reset clears the list only when stale.
 */
package com.dorlavia.android.util.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dorlavia.android.util.widget.ConnectionErrorHandler;
import com.dorlavia.android.util.widget.list.IconView;
import com.dorlavia.android.util.widget.list.PListAdapter;
import com.dorlavia.srmi.RemoteEndpoint;
import com.dorlavia.srmi.ServiceProxyFactory;

import persistence.AppConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MoreAppsAdapter extends PListAdapter {

    private final String path;
    private static long lastFetchTime;
    private static List cachedApps;
    private static Boolean fetched = false;
    private static OtherAppsService service;
    private static RemoteEndpoint connection;


    public MoreAppsAdapter(Context context, String path) {
        super(context);
        this.path = path;
        if (service == null) {
            try {
                AppConfig.getInstance().load("/util-config.properties");
                // The configured URL is joined with path. Because the proxy is created only once,
                // later instances use the first instance's endpoint whatever path they pass.
                connection = new RemoteEndpoint(new URI(AppConfig.getInstance().get("server.otherapps.url") + path), (byte) 0);
                service = (OtherAppsService) new ServiceProxyFactory(connection).getProxy(OtherAppsService.class);
            } catch (Throwable ex) {
                // Any failure leaves service null, and fetchApps then returns an empty list.
                Logger.getLogger(MoreAppsAdapter.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private View createAppView(App app) {
        IconView view = new AppIconView(getContext());
        byte[] rawIcon = app.getIcon();
        Bitmap icon = null;
        if (rawIcon != null) {
            icon = BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length);
        }
        view.setObject(app, icon);
        return view;
    }

    private static List fetchApps(String path) {
        synchronized (MoreAppsAdapter.class) {
            if (service == null) {
                return new ArrayList();
            }
            logger.info("refresh apps");
            if (isStale()) {
                // The fetch is marked and timestamped before the call; if the call throws, fetched
                // is cleared so the next request tries again.
                fetched = true;
                lastFetchTime = System.currentTimeMillis();
                try {
                    cachedApps = service.getOthersApps(Locale.getDefault(), path);
                } catch (Exception ex) {
                    fetched = false;
                    throw ex;
                }
            }
            return cachedApps;
        }
    }

    private static boolean isStale() {
        // The cache is stale when nothing has been fetched or when the last fetch began more than
        // 1,200,000 ms (20 minutes) ago.
        return ((!fetched) || ((1200000L + lastFetchTime) < System.currentTimeMillis()));
    }

    @Override
    protected final View createItemView(Object item) {
        return createAppView((App) item);
    }

    @Override
    protected final List loadItems() {
        return fetchApps(path);
    }

    @Override
    protected final void onLoadError(Throwable error, boolean showingCachedData) {
        // The error is shown only when no cached list is on screen.
        if (!showingCachedData) {
            ConnectionErrorHandler.showError(getContext(), error);
        }
    }

    @Override
    public final void reset() {
        if (isStale()) {
            super.reset();
        }
    }
}
