package com.zenmevio.android.people;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;

import com.android.internal.widget.IRemoteViewsFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's part, for the tests and the start: places widgets, binds a collection's
 * remote views factory as a launcher does, and taps what a widget shows.
 */
public class Host {

    /** The service each collection was bound to, kept once its adapter is the launcher's. */
    private static final Map<View, Intent> SERVICES = new WeakHashMap<>();

    public static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Places a widget inside a host view, so later updates apply to it as on a home screen, and
     * has its provider draw it.
     */
    public static int place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        Application application = RuntimeEnvironment.getApplication();
        int id = widgets().createWidget(provider, initialLayout);
        new AppWidgetHostView(application).addView(widgets().getViewFor(id));
        update(id);
        return id;
    }

    public static void update(int id) {
        Application application = RuntimeEnvironment.getApplication();
        widgets().getAppWidgetProviderFor(id).onUpdate(application, AppWidgetManager.getInstance(application), new int[]{id});
    }

    public static View view(int id) {
        return widgets().getViewFor(id);
    }

    /**
     * Binds the service the widget's collection names, loads its factory and lays out each item
     * inside the collection.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<View> items(AdapterView<?> collection) throws Exception {
        if (collection.getAdapter() instanceof RemoteViewsAdapter) {
            SERVICES.put(collection, ((RemoteViewsAdapter) collection.getAdapter()).getRemoteViewsServiceIntent());
        }
        Intent intent = SERVICES.get(collection);
        Class<? extends RemoteViewsService> service =
                (Class<? extends RemoteViewsService>) Class.forName(intent.getComponent().getClassName());
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(service, intent).create().get().onBind(intent));
        factory.onDataSetChanged();
        List<View> items = new ArrayList<>();
        for (int position = 0; position < factory.getCount(); position++) {
            items.add(factory.getViewAt(position).apply(collection.getContext(), collection));
        }
        factory.onDestroy(intent);
        ((AdapterView) collection).setAdapter(new BaseAdapter() {
            public int getCount() { return items.size(); }
            public Object getItem(int position) { return items.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return items.get(position); }
        });
        int screen = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        collection.measure(screen, screen);
        collection.layout(0, 0, 2000, 2000);
        return items;
    }

    /**
     * Taps a view the way the launcher does and returns the activity this started, if any.
     */
    public static Intent tap(AdapterView<?> collection, View item, int position) {
        if (collection != null) {
            collection.performItemClick(item, position, position);
        } else {
            item.performClick();
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
