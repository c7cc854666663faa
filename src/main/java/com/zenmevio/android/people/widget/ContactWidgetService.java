/*
 * Supplies the items of a collection widget through one factory per adapter intent. On each
 * onDataSetChanged the factory reloads the type, skin, name setting, optional second action and
 * contact list. getCount and getViewAt then read only those cached fields. The birthday type loads
 * birthdays, while every other type loads contacts of the widget's saved groups. Call-log access
 * is flagged only when that permission is granted. Each item carries fill-in intents that complete
 * the provider's tap template.
 */
package com.zenmevio.android.people.widget;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenmevio.android.people.R;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.ContactWidgetType;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.constants.access.WidgetActions;
import com.zenmevio.android.people.preferences.PreferenceSystem;
import com.zenmevio.android.people.util.BdayUtil;
import com.zenmevio.android.people.util.ConfigUtil;
import com.zenmevio.android.people.util.GroupUtil;
import com.zenmevio.android.people.util.WidgetTypeUtil;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.contacts.data.ContactQueryData;

/**
 * Fills the collection of the list, flip and birthday widgets: one item per contact. The contacts
 * and the widget's item settings are reloaded whenever its data is marked changed.
 */
public class ContactWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The id comes from the intent ContactWidgetProvider sets on the remote adapter; a missing
        // extra gives INVALID_APPWIDGET_ID.
        return new ContactViewsFactory(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }

    static class ContactViewsFactory implements RemoteViewsFactory {

        private final Context context;
        private final int appWidgetId;
        /**
         * getViewAt reads type, skin, showName and secondAction, so onDataSetChanged must have run
         * before any item is drawn.
         */
        private ContactWidgetType type;
        private Skins skin;
        private boolean showName;
        private ContactAction secondAction;
        /**
         * Starts empty, so getCount is 0 until the first load.
         */
        private List<ContactItem> contacts = new ArrayList<>();

        ContactViewsFactory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            type = WidgetTypeUtil.resolveType(context, appWidgetId);
            skin = PreferenceSystem.getSkinBackground(context, appWidgetId);
            showName = PreferenceSystem.showName(context, appWidgetId);
            // Null means getViewAt sets up no second button.
            secondAction = WidgetTypeUtil.hasSecondAction(context, appWidgetId)
                    ? PreferenceSystem.getDefaultSecondContactAction(context, appWidgetId) : null;
            PhotoConfig photoConfig = new PhotoConfig(PreferenceSystem.getPhotoTypeForList(context, appWidgetId),
                    type.getPhotoSize(), PreferenceSystem.getNoContactImage(context, appWidgetId));
            ContactQueryData contactQueryData = new ContactQueryData(ConfigUtil.getContactAcessConfig(context, appWidgetId), photoConfig);
            PermissionsBean permissionsBean = new PermissionsBean();
            // Checked on every reload, so granting or revoking the permission takes effect at the
            // next data change.
            permissionsBean.readCallLog = context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            if (type == ContactWidgetType.BIRTHDAY) {
                contacts = contactQueryData.refreshBDay(permissionsBean);
            } else {
                // The widget's group ids are saved as one string and converted to a list before
                // the query.
                contacts = contactQueryData.refreshAccess(permissionsBean,
                        GroupUtil.convertStringToList(PreferenceSystem.getGroupsIds(context, appWidgetId)), false);
            }
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // position must lie in 0..getCount()-1 of the most recently loaded list.
            ContactItem contact = contacts.get(position);
            RemoteViews item = new RemoteViews(context.getPackageName(), type.getResourceItem());
            item.setImageViewBitmap(R.id.imgPhoto, contact.getPhoto());
            ContactWidgetProvider.showText(item, R.id.txtName, contact.getName(), showName, skin);
            // Adds the action and key to the provider's collection template. A tap on the item
            // root then broadcasts to the provider with the template's widget id.
            item.setOnClickFillInIntent(R.id.itemRoot, new Intent(WidgetActions.ACTION_WIDGET_RECEIVER)
                    .putExtra(ContactWidgetProvider.EXTRA_CONTACT_KEY, contact.getKey()));
            // Birthday items always show the days-left text and never get a second-action button.
            if (type == ContactWidgetType.BIRTHDAY) {
                ContactWidgetProvider.showText(item, R.id.txtDaysLeft, BdayUtil.getDayLeftDisplay(context, contact), true, skin);
            } else if (secondAction != null) {
                item.setTextViewText(R.id.btnSecondAction, context.getString(secondAction.getResource()));
                // The button's own fill-in intent uses the second-receiver action, so the provider
                // runs the second action for this contact.
                item.setOnClickFillInIntent(R.id.btnSecondAction, new Intent(WidgetActions.ACTION_WIDGET_ICS_SECOND_RECEIVER)
                        .putExtra(ContactWidgetProvider.EXTRA_CONTACT_KEY, contact.getKey()));
            }
            return item;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every item uses the same layout, type.getResourceItem().
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; since hasStableIds is false, the host does not rely on them
            // across reloads.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onDestroy() {
            // Drops the loaded contacts and their photos when the factory is torn down.
            contacts.clear();
        }
    }
}
