package com.zenmevio.android.people.constants.system;

/**
 * Whether the notice of the version 6 update is still to be shown.
 */
public enum NotificationStatus {
    UNNECESSARY(0);

    int status;

    NotificationStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Unmatched status codes fall back to UNNECESSARY rather than null.
     */
    public static NotificationStatus getNotificationStatus(int status) {
        for (NotificationStatus notificationStatus : NotificationStatus.values()) {
            if (notificationStatus.getStatus() == status) {
                return notificationStatus;
            }
        }
        return NotificationStatus.UNNECESSARY;
    }
}
