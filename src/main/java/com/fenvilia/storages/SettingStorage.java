/*
 * Inserts one empty Setting row through the greenDAO session from GDHelper, and turns any
 * exception into a false result.
 */
package com.fenvilia.storages;

import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.greendao.SettingDao;

public class SettingStorage {

	public static boolean insert() {
		try {
			SettingDao settingDao = GDHelper.getSession().getSettingDao();
			Setting setting = new Setting();
			settingDao.insert(setting);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
