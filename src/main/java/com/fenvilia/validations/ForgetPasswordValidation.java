package com.fenvilia.validations;

import android.util.Patterns;

import com.fenvilia.vo.ForgetPasswordVO;

import java.util.HashMap;

/**
 * Checks the email of a password reset: not empty, then its format.
 */
public class ForgetPasswordValidation {

    /**
     * An empty map means the email passed.
     */
    public HashMap<String, String> validate(ForgetPasswordVO forgetPasswordVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // The empty check runs first, so an empty email reports "empty" and not "format invalid".
        if ("".equals(forgetPasswordVO.getEmail())) {
            // 9999 marks a failed check, as in RegistrationValidation.
            result.put("is_success", "9999");
            result.put("msg", "Email is empty");
            return result;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(forgetPasswordVO.getEmail()).matches()) {
            result.put("is_success", "9999");
            result.put("msg", "Email format invalid");
            return result;
        }

        return result;
    }

}
