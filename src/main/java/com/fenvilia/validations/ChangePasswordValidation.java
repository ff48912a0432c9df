/*
 * Checks a password change in order: current password non-empty, new password non-empty, then new
 * password equal to the verify field. The first failure fills is_success and msg; otherwise the
 * map stays empty.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.SettingVO;

import java.util.HashMap;

public class ChangePasswordValidation {

    public HashMap<String, String> validate(SettingVO settingVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        if ("".equals(settingVO.getCurrentPassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Password is empty");
            return result;
        }

        if ("".equals(settingVO.getNewPassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Password is empty");
            return result;
        }

        // The comparison is exact and case-sensitive, so "abc" against "abc " fails, and so does a
        // null verify password.
        if (!settingVO.getNewPassword().equals(settingVO.getVerifyPassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Your password and Re-Password are not match");
            return result;
        }

        return result;
    }

}
