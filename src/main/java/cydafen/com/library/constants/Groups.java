/*
 * Names the special contact groups by negative ids, each with an additive flag and an optional
 * label resource, and maps a group id to its constant.
 */
package cydafen.com.library.constants;

import cydafen.com.library.R;

public enum Groups {

    FAVORITE(-1, true, R.string.favorites),
    RECENT_CALLERS(-4, true, R.string.group_recent_callers),
    OTHER(-3, false, null);

    long id;
    Integer resource;
    boolean additive;

    Groups(long id, boolean additive, Integer resource) {
        this.id = id;
        this.additive = additive;
        this.resource = resource;
    }

    public long getId() {
        return id;
    }

    public Integer getResource() {
        return resource;
    }

    public boolean isAdditive() {
        return additive;
    }

    /**
     * A null id gives FAVORITE because the loop never matches it. An id of -1, -4 or -3 gives that
     * constant. Any other id, such as a real group id 12, stays OTHER.
     */
    public static Groups getGroup(Long id) {
        Groups res = Groups.OTHER;
        if (id == null)  {
            res = Groups.FAVORITE;
        }
        for (Groups group : values()) {
            if (id != null && group.getId() == id.longValue()) {
                res = group;
                break;
            }
        }
        return res;
    }

}
