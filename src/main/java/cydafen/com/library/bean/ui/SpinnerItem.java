package cydafen.com.library.bean.ui;

import android.content.Context;

/**
 * One choice of a settings list. The adapter shows its description, else its string resource.
 */
public class SpinnerItem {

    private final Context context;
    private long id;
    private String description;
    private int resource;

    public SpinnerItem(Context context) {
        this.context = context;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        return description != null ? description : context.getString(resource);
    }
}
