/*
 * Checks a settings object's username, then its email, and stops at the first empty one; an empty
 * returned map means both passed.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.SettingVO;

import java.util.HashMap;

public class AccountValidation {

    public HashMap<String, String> validate(SettingVO settingVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Null passes this check, because "".equals(null) is false.
        if ("".equals(settingVO.getUsername())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        if ("".equals(settingVO.getEmail())) {
            result.put("is_success", "9999");
            result.put("msg", "Email is empty");
            return result;
        }

        return result;
    }

}
