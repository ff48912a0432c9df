/*
 * Checks the registration fields one at a time and stops at the first failure. On a failure, the
 * returned map holds is_success "9999" and a message. An empty map means every check passed, so
 * the order of the checks decides which single message the user sees.
 */
package com.fenvilia.validations;

import android.util.Patterns;

import com.fenvilia.vo.RegistrationVO;

import java.util.HashMap;

/**
 * Checks the registration fields in form order and returns at the first failure.
 */
public class RegistrationValidation {

    /**
     * An empty map means the input passed.
     */
    public HashMap<String, String> validate(RegistrationVO regVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Only the exact empty string counts as empty in these checks.
        if ("".equals(regVO.getUsername())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        if ("".equals(regVO.getEmail())) {
            result.put("is_success", "9999");
            result.put("msg", "Email is empty");
            return result;
        }

        // The format is checked only after the email is known to be non-empty, so an empty email
        // reports "Email is empty", not a format error.
        if (!Patterns.EMAIL_ADDRESS.matcher(regVO.getEmail()).matches()) {
            result.put("is_success", "9999");
            result.put("msg", "Email format invalid");
            return result;
        }

        if ("".equals(regVO.getPassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Password is empty");
            return result;
        }

        if ("".equals(regVO.getRePassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Re-Password is empty");
            return result;
        }

        // Both passwords are non-empty at this point, and the comparison is exact and
        // case-sensitive.
        if (!regVO.getPassword().equals(regVO.getRePassword())) {
            result.put("is_success", "9999");
            result.put("msg", "Your password and Re-Password are not match");
            return result;
        }

        if ("".equals(regVO.getFullname())) {
            result.put("is_success", "9999");
            result.put("msg", "Fullname is empty");
            return result;
        }

        return result;
    }

}
