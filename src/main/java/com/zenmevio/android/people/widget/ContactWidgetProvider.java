/*
 * Builds the RemoteViews for each widget id and turns tap broadcasts into contact actions.
 * onUpdate draws every id through render, which reads the widget's type and skin and takes one of
 * three paths. The paths are a single contact with photo and name, a folder image with a title, or
 * a titled collection filled by ContactWidgetService. Taps broadcast back to the same provider
 * class with the widget id. onReceive then runs that widget's first or second configured action. A
 * refresh is scheduled after each update pass.
 */
package com.zenmevio.android.people.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.zenmevio.android.people.R;
import com.zenmevio.android.people.constants.access.ContactWidgetType;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.constants.access.WidgetActions;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.util.ActionUtil;
import com.zenmevio.android.people.util.ConfigUtil;
import com.zenmevio.android.people.util.RefreshWidgetUtil;
import com.zenmevio.android.people.util.WidgetTypeUtil;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.contacts.data.ContactQueryData;

/**
 * Shared by the eight widget providers. Each widget is drawn from the ContactWidgetType that
 * WidgetTypeUtil resolves for its id, with the settings PreferenceSystem holds for it. A tapped
 * contact comes back here as a WidgetActions broadcast and runs the widget's action.
 */
public class ContactWidgetProvider extends AppWidgetProvider {

    /**
     * Carries the tapped contact's key; it is set here for the single-contact widget and by
     * ContactWidgetService on each collection item.
     */
    public static final String EXTRA_CONTACT_KEY = "com.zenmevio.contact.contact_key";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, render(context, appWidgetId));
        }
        // Runs once per onUpdate call, after all ids are drawn, not once per widget.
        RefreshWidgetUtil.schedRefresh(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches standard widget broadcasts such as updates to onUpdate; the tap actions
        // are checked only after that.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // A broadcast without the id extra yields INVALID_APPWIDGET_ID, which is still passed to
        // the preference lookups.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (WidgetActions.ACTION_WIDGET_RECEIVER.equals(action)) {
            // Sent by taps on collection items and on a single contact, and runs the widget's
            // default contact action.
            ActionUtil.INSTANCE.execute(context, intent, PreferenceSystem.getDefaultContactAction(context, appWidgetId));
        } else if (WidgetActions.ACTION_WIDGET_ICS_SECOND_RECEIVER.equals(action)) {
            // Sent only by the second-action button of collection items.
            ActionUtil.INSTANCE.execute(context, intent, PreferenceSystem.getDefaultSecondContactAction(context, appWidgetId));
        }
    }

    private RemoteViews render(Context context, int appWidgetId) {
        ContactWidgetType type = WidgetTypeUtil.resolveType(context, appWidgetId);
        Skins skin = PreferenceSystem.getSkinBackground(context, appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), type.getResourceMain());
        views.setInt(R.id.widgetRoot, "setBackgroundResource", skin.getDrawable());

        // Both single-contact types share this path; they differ only through the type's layout
        // and photo size.
        if (type == ContactWidgetType.ONE_CONTACT_ROUND || type == ContactWidgetType.ONE_CONTACT_SQUARE) {
            PhotoConfig photoConfig = new PhotoConfig(PreferenceSystem.getPhotoTypeForPerson(context, appWidgetId),
                    type.getPhotoSize(), PreferenceSystem.getNoContactImage(context, appWidgetId));
            ContactQueryData contactQueryData = new ContactQueryData(ConfigUtil.getContactAcessConfig(context, appWidgetId), photoConfig);
            // With no saved key, or when the lookup returns null, the widget shows the placeholder
            // image and a null name, and binds no tap.
            ContactItem contact = PreferenceSystem.hasPersonKey(context, appWidgetId)
                    ? contactQueryData.getContactByKey(PreferenceSystem.getPersonKey(context, appWidgetId)) : null;
            views.setImageViewBitmap(R.id.imgPhoto, contact != null ? contact.getPhoto() : contactQueryData.getContactPhoto().getNoContactImage());
            showText(views, R.id.txtName, contact != null ? contact.getName() : null, PreferenceSystem.showName(context, appWidgetId), skin);
            if (contact != null) {
                Intent tap = tapIntent(context, appWidgetId, WidgetActions.ACTION_WIDGET_RECEIVER).putExtra(EXTRA_CONTACT_KEY, contact.getKey());
                // The widget id serves as the request code, so each widget has its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces the contact-key extra of that
                // widget's earlier intent.
                views.setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getBroadcast(context, appWidgetId, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else if (type == ContactWidgetType.FOLDER) {
            Uri image = PreferenceSystem.getImageFolder(context, appWidgetId);
            if (image != null) {
                views.setImageViewUri(R.id.imgFolder, image);
            } else {
                views.setImageViewResource(R.id.imgFolder, R.drawable.folder_placeholder);
            }
            showText(views, R.id.txtName, PreferenceSystem.getWidgetName(context, appWidgetId), PreferenceSystem.isShowTitle(context, appWidgetId), skin);
        } else {
            showText(views, R.id.txtTitle, PreferenceSystem.getWidgetName(context, appWidgetId), PreferenceSystem.isShowTitle(context, appWidgetId), skin);
            // The birthday type fills the list view; every other type reaching this branch fills
            // the grid.
            int collection = type == ContactWidgetType.BIRTHDAY ? R.id.listContacts : R.id.gridPeople;
            Intent service = new Intent(context, ContactWidgetService.class);
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // A distinct data URI per widget keeps each widget's factory apart.
            service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
            // Binds the collection to ContactWidgetService, whose factory reads the widget id back
            // from this intent. The template that follows is created mutable because each item's
            // fill-in intent must modify it.
            views.setRemoteAdapter(collection, service);
            // The action and contact key come from each item's fill-in intent.
            views.setPendingIntentTemplate(collection, PendingIntent.getBroadcast(context, appWidgetId,
                    tapIntent(context, appWidgetId, null), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
        return views;
    }

    /**
     * Targets getClass(), so the broadcast reaches the concrete subclass that drew the widget. A
     * null action is left for an item's fill-in intent to supply.
     */
    private Intent tapIntent(Context context, int appWidgetId, String action) {
        Intent tap = new Intent(context, getClass());
        tap.setAction(action);
        tap.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return tap;
    }

    /**
     * Package-private so ContactWidgetService can style its items the same way. A hidden view is
     * set GONE, yet its text and skin color are still applied.
     */
    static void showText(RemoteViews views, int viewId, String text, boolean show, Skins skin) {
        views.setViewVisibility(viewId, show ? View.VISIBLE : View.GONE);
        views.setTextViewText(viewId, text);
        views.setTextColor(viewId, skin.getTextColor());
    }
}
