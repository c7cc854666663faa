/*
 * Lists the contact sort orders, each with an id and a label string resource, and resolves a
 * stored id back to its order.
 */
package cydafen.com.library.constants;

import cydafen.com.library.R;

public enum SortType {
    ALPHABETICAL(0, R.string.desc_sort_alphabetical),
    BY_RECENT_CALLS(1, R.string.desc_sort_by_recent_calls),
    CUSTOM(2, R.string.desc_sort_custom);

    int id;
    int resourceString;

    SortType(int id, int resourceString) {
        this.id = id;
        this.resourceString = resourceString;
    }

    public int getResourceString() {
        return resourceString;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids, such as 3 or -1, fall back to ALPHABETICAL.
     */
    public static SortType getSortType(int id) {
        SortType [] vls = SortType.values();

        for (SortType type: vls) {
            if (id == type.getId()){
                return type;
            }
        }
        return SortType.ALPHABETICAL;
    }
}
