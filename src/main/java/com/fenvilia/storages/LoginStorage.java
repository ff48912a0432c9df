/*
 * insert returns false for any LoginVO, including null, without reading it.
 */
package com.fenvilia.storages;

import com.fenvilia.vo.LoginVO;

public class LoginStorage {

	public static boolean insert(LoginVO loginVO) {
		return false;

	}
}
