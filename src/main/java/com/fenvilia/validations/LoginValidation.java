/*
 * Checks a login object's username before its password and returns only the first empty-field
 * failure; an empty map means both fields are non-empty.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.LoginVO;

import java.util.HashMap;

public class LoginValidation {


    public HashMap<String, String> validate(LoginVO loginVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Null passes, since only the exact empty string matches.
        if ("".equals(loginVO.getUsername())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        if ("".equals(loginVO.getPassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Password is empty");
            return result;
        }

        return result;
    }
}
