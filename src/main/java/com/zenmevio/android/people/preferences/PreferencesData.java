/*
 * Holds preferences as strings in an in-memory map that is loaded from the database once, when the
 * single shared instance is created. Each write updates the map and then saves the value through
 * DaoPreferences. Reads look only at the map and convert the string, falling back to the caller's
 * default when the key is missing or does not parse. Booleans are stored as "1" or "0", and dates
 * as millisecond strings.
 */
package com.zenmevio.android.people.preferences;

import android.content.Context;

import com.zenmevio.android.people.db.CPDatabaseHelper;
import com.zenmevio.android.people.db.dao.DaoPreferences;

import java.util.Date;
import java.util.Map;

/**
 * Responsável por deserializar a string do banco em objetos.
 */
class PreferencesData {

	/**
	 * The single shared instance, created on the first getInstance call. It keeps the Context
	 * passed in that first call.
	 */
	private static PreferencesData instance;
    private Map<String, String> preferences;
	private Context context;


	/**
	 * Synchronized so that two threads cannot both see null and each build an instance that loads
	 * the database.
	 */
	public synchronized static PreferencesData getInstance(Context context) {

		if (instance == null) {
            instance = new PreferencesData(context);
		}

		return instance;
	}

	private PreferencesData(Context context) {

		this.context = context;
		loadData();
    }


	/*************************************************************************************************************/
	/* 																		                                     */
	/* Métodos de acesso ao banco                                                                                */
	/*                                                                                                           */
	/*************************************************************************************************************/

	private void loadData() {
		
		CPDatabaseHelper dbHelper = new CPDatabaseHelper(context);
				
		this.preferences = DaoPreferences.loadPreferences(dbHelper);
		
	}


	/**
	 * Writes to the map are synchronized on the instance, but the reads in the value methods are
	 * not.
	 */
	private synchronized void put(String key, String value) {
		
		preferences.put(key, value);
		
	}
	

	public void cleanAll() {
		
	}
	

	public void putValue(String key, String value) {

		// Updates the cache first and the database second, both on the calling thread.
		put(key, value);
		persistValue(key, value);

	}

	

	public void putValue(String key, Boolean value) {

		// Turns the boolean into "1" or "0". A null Boolean throws when unboxed here, before
		// anything is stored.
		String v = value ? "1" : "0";

		put(key, v);
		persistValue(key, v);

	}


	public void putValue(String key, Long value) {

		String valuePersisted = String.valueOf(value);

		put(key, valuePersisted);
		persistValue(key, valuePersisted);

	}

	
	public void putValue(String key, Integer value) {

		String valuePersisted = String.valueOf(value);

		put(key, valuePersisted);
		persistValue(key, valuePersisted);

	}


    public void putValue(String key, Date value) {

        String valuePersisted = String.valueOf(value.getTime());

        put(key, valuePersisted);
        persistValue(key, valuePersisted);

    }


	public String valueString(String key, String defaultValue) {

		String ret = defaultValue;
		
		if (preferences.containsKey(key)) {
			
			ret = preferences.get(key);
			
		}
		
		return ret;
	}
	
	
	public Boolean valueBoolean(String key, Boolean defaultValue) {

		Boolean ret = defaultValue;
		
		if (preferences.containsKey(key)) {
			
			// Any stored string other than "1" reads as false, for example "true".
			ret = "1".equals(preferences.get(key));
			
		}
		
		return ret;
	}

	
	public Long valueLong(String key, Long defaultValue) {

		Long ret = defaultValue;
		
		if (preferences.containsKey(key)) {
			
			try {
				
				// A stored value that is not a decimal long, such as "abc", makes this return the
				// default.
				ret = Long.parseLong(preferences.get(key));
				
			} catch(NumberFormatException nfe) {
				
				// Usa o padrão
				
				ret = defaultValue;
				
			}
		}
		
		return ret;
	}

	
	
	public Integer valueInteger(String key, Integer defaultValue) {

		Integer ret = defaultValue;
		
		if (preferences.containsKey(key)) {
			
			try {
				
				ret = Integer.parseInt(preferences.get(key));
				
			} catch(NumberFormatException nfe) {
				
				// Usa o padrão
				
				ret = defaultValue;
				
			}
		}
		
		return ret;
	}

	public Date valueDate(String key, Date defaultValue) {

		Date ret;

		if (preferences.containsKey(key)) {

			try {

				// Dates are stored as epoch milliseconds; for example, "0" reads back as the start
				// of the epoch.
				ret = new Date(Long.parseLong(preferences.get(key)));

			} catch(NumberFormatException nfe) {

				// Usa o padrão

				ret = defaultValue;

			}
		} else {

			ret = defaultValue;

		}

		return ret;
	}


	private synchronized void persistValue(String key, String value) {
		
		// A new CPDatabaseHelper is created for each write, and DaoPreferences.savePreference does
		// the actual saving.
		CPDatabaseHelper dbHelper = new CPDatabaseHelper(context);
		
		DaoPreferences.savePreference(dbHelper, key, value);
		
	}

}
