/*
 * Holds a group's id, original name and contact count. Equality and hash use only the id, so items
 * with the same id are equal whatever their names or counts. An item with a null id equals only
 * itself.
 */
package cydafen.com.library.bean.Data;

/**
 * A contact group, built-in or from the system. Two items are the same group when their ids match.
 */
public class GroupItem {

    private Long idGroup;
    private String originalName;
    private int numberOfContacts;

    public Long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(Long idGroup) {
        this.idGroup = idGroup;
    }

    /**
     * A null id yields the text "null", since String.valueOf is applied to an object.
     */
    public String getIdGroupStr() {
        return String.valueOf(idGroup);
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public int getNumberOfContacts() {
        return numberOfContacts;
    }

    public void setNumberOfContacts(int numberOfContacts) {
        this.numberOfContacts = numberOfContacts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupItem)) {
            return false;
        }
        GroupItem that = (GroupItem) o;
        return idGroup != null && idGroup.equals(that.idGroup);
    }

    @Override
    public int hashCode() {
        // Every null id hashes to 0, which agrees with equals because such items equal only
        // themselves.
        return idGroup != null ? idGroup.hashCode() : 0;
    }
}
