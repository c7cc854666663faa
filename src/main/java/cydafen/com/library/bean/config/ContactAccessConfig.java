/*
 * A mutable holder of the settings a contact query reads: a context from the constructor, an
 * optional database helper, and flags for full name, alternative name order, photo-only filtering,
 * nickname and sort type. Unless a setter changes them, the defaults are full names, normal order,
 * all contacts, no nicknames and alphabetical sort.
 */
package cydafen.com.library.bean.config;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import cydafen.com.library.constants.SortType;

/**
 * How a widget reads its contacts: the database holding the custom order, name display and sort.
 */
public class ContactAccessConfig {

    private Context context;
    /**
     * Stays null until setDbHelper is called; the constructor does not set it.
     */
    private SQLiteOpenHelper dbHelper;
    private boolean displayFullName = true;
    private boolean displayNameAlternative = false;
    private boolean showOnlyWithImage = false;
    private boolean useNickname = false;
    private SortType sortType = SortType.ALPHABETICAL;

    /**
     * Only the context is required; every other field keeps its default until its setter runs.
     */
    public ContactAccessConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public boolean isDisplayFullName() {
        return displayFullName;
    }

    public void setDisplayFullName(boolean displayFullName) {
        this.displayFullName = displayFullName;
    }

    public boolean isDisplayNameAlternative() {
        return displayNameAlternative;
    }

    public void setDisplayNameAlternative(boolean displayNameAlternative) {
        this.displayNameAlternative = displayNameAlternative;
    }

    public boolean isShowOnlyWithImage() {
        return showOnlyWithImage;
    }

    public void setShowOnlyWithImage(boolean showOnlyWithImage) {
        this.showOnlyWithImage = showOnlyWithImage;
    }

    public boolean isUseNickname() {
        return useNickname;
    }

    public void setUseNickname(boolean useNickname) {
        this.useNickname = useNickname;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }
}
