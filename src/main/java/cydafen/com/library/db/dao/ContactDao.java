/*
 * Provides the one lock object that the DAO classes synchronize database access on.
 */
package cydafen.com.library.db.dao;

public interface ContactDao {
    static final Object SYNC = new Object();
}
