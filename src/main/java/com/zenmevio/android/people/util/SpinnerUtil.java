/*
 * Builds SpinnerBean objects that pair an ArrayAdapter of SpinnerItem rows with the index of the
 * row to preselect. Each method walks a fixed source, either a caller-supplied group list or the
 * values() of an enum, and turns each entry into a SpinnerItem in that order, so row positions
 * follow the enum's declaration order. The per-widget methods read the current choice from
 * PreferenceSystem by widgetId and select the position of the matching entry. No state is kept
 * between calls: each call makes a new bean, list and adapter bound to the given context.
 */
package com.zenmevio.android.people.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenmevio.android.people.bean.SpinnerBean;
import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.Skins;
import com.zenmevio.android.people.preferences.PreferenceSystem;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.bean.ui.SpinnerItem;
import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.log.VCMLog;

public class SpinnerUtil {

    /**
     *
     * @param context activity to adapter
     */
    public static SpinnerBean loadGroups(Context context, List<GroupItem> listGroup) {
        VCMLog.d("SpinnerUtil", "SpinnerUtil - 1");
        SpinnerBean spinnerBean = new SpinnerBean();
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        // Items keep the order of listGroup; an empty list gives an empty adapter, while the
        // selection is still set to 0 below.
        for (GroupItem groupItem : listGroup) {
            VCMLog.d("SpinnerUtil", "SpinnerUtil - 2");
            SpinnerItem item = new SpinnerItem(context);
            // The group id becomes the item id and the original name its description; this is the
            // only method that sets a description rather than a resource.
            item.setId(groupItem.getIdGroup());
            item.setDescription(groupItem.getOriginalName());
            items.add(item);
        }
        VCMLog.d("SpinnerUtil", "SpinnerUtil - 3");
        // ArrayAdapter renders each item through its toString() in the simple_list_item_1 row
        // layout, while the other loaders use simple_dropdown_item_1line.
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_list_item_1, items);
        VCMLog.d("SpinnerUtil", "SpinnerUtil - 4");
        spinnerBean.setAdapter(adapter);
        // Groups have no stored choice here, so the first row is always preselected.
        spinnerBean.setSelection(0);
        VCMLog.d("SpinnerUtil", "SpinnerUtil - 5");

        return spinnerBean;
    }

    public static SpinnerBean loadAction(Context context, int widgetId, boolean primaryAction) {
        SpinnerBean spinnerBean = new SpinnerBean();
        int numberSelected = 0;

        int action;

        // primaryAction picks which stored preference supplies the action code to preselect: the
        // widget's default action or its second action.
        if (primaryAction)
            action = PreferenceSystem.getDefaultContactAction(context, widgetId).getAction();
        else
            action = PreferenceSystem.getDefaultSecondContactAction(context, widgetId).getAction();

        // i counts constants in values() order, so it equals the adapter row of the current item.
        int i = 0;
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (ContactAction contactAction : ContactAction.values()) {
            SpinnerItem item = new SpinnerItem(context);
            item.setId(contactAction.getAction());
            item.setResource(contactAction.getResource());
            items.add(item);
            // Matching is by action code, not by constant identity. If no constant matches,
            // numberSelected stays 0; if several share the code, the last one wins. Example: if
            // the stored code belongs to the third constant, the selection is 2.
            if (action == contactAction.getAction())
                numberSelected = i;
            i++;
        }
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_dropdown_item_1line, items);
        spinnerBean.setAdapter(adapter);
        spinnerBean.setSelection(numberSelected);

        return spinnerBean;
    }

    public static SpinnerBean loadNoContactImage(Context context, int widgetId) {
        SpinnerBean spinnerBean = new SpinnerBean();
        int numberSelected = 0;

        ContactDefaultImage selected =
                PreferenceSystem.getNoContactImage(context, widgetId);

        int i = 0;
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (ContactDefaultImage contactDefaultImage : ContactDefaultImage.values()) {
            SpinnerItem item = new SpinnerItem(context);
            item.setId(contactDefaultImage.getId());
            item.setResource(contactDefaultImage.getStringResource());
            items.add(item);
            // Identity comparison against the stored constant; if nothing matches, the first row
            // stays selected.
            if (contactDefaultImage == selected)
                numberSelected = i;
            i++;
        }
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_dropdown_item_1line, items);
        spinnerBean.setAdapter(adapter);
        spinnerBean.setSelection(numberSelected);

        return spinnerBean;
    }

    public static SpinnerBean loadBackground(Context context, int widgetId) {
        SpinnerBean spinnerBean = new SpinnerBean();
        int numberSelected = 0;

        Skins selected =
                PreferenceSystem.getSkinBackground(context, widgetId);

        int i = 0;
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (Skins skin : Skins.values()) {
            SpinnerItem item = new SpinnerItem(context);
            item.setId(skin.getId());
            item.setResource(skin.getResourceString());

            items.add(item);
            // Same rule as the other loaders: the stored skin's position in Skins.values() becomes
            // the selection, defaulting to 0.
            if (skin == selected)
                numberSelected = i;
            i++;
        }
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_dropdown_item_1line, items);
        spinnerBean.setAdapter(adapter);
        spinnerBean.setSelection(numberSelected);

        return spinnerBean;
    }

    public static SpinnerBean loadPhotoType(Context context, int widgetId) {
        SpinnerBean spinnerBean = new SpinnerBean();
        int numberSelected = 0;

        PhotoType selected =
                PreferenceSystem.getPhotoTypeForList(context, widgetId);

        int i = 0;
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (PhotoType photoType : PhotoType.values()) {
            SpinnerItem item = new SpinnerItem(context);
            // PhotoType supplies its id through getTypeId, where the other enums use getId.
            item.setId(photoType.getTypeId());
            item.setResource(photoType.getResourceString());

            items.add(item);
            if (photoType == selected)
                numberSelected = i;
            i++;
        }
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_dropdown_item_1line, items);
        spinnerBean.setAdapter(adapter);
        spinnerBean.setSelection(numberSelected);

        return spinnerBean;
    }

    public static SpinnerBean loadSortType(Context context, int widgetId) {
        SpinnerBean spinnerBean = new SpinnerBean();
        int numberSelected = 0;

        SortType selected =
                PreferenceSystem.getSortType(context, widgetId);

        int i = 0;
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (SortType sortType : SortType.values()) {
            SpinnerItem item = new SpinnerItem(context);
            item.setId(sortType.getId());
            item.setResource(sortType.getResourceString());

            items.add(item);
            // The stored sort type's position in SortType.values() becomes the selection, or 0
            // when none matches.
            if (sortType == selected)
                numberSelected = i;
            i++;
        }
        ArrayAdapter<SpinnerItem> adapter =
                new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_dropdown_item_1line, items);
        spinnerBean.setAdapter(adapter);
        spinnerBean.setSelection(numberSelected);

        return spinnerBean;
    }
}
