/*
 * Checks a settings object for an empty full name, then for an empty description, and returns the
 * first failure as is_success "9999" plus msg; an empty map means both passed.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.SettingVO;

import java.util.HashMap;

public class AboutMeValidation {

    public HashMap<String, String> validate(SettingVO settingVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Null passes this check, because "".equals(null) is false.
        if ("".equals(settingVO.getFullName())) {
            result.put("is_success", "9999");
            result.put("msg", "Fullname is empty");
            return result;
        }

        if ("".equals(settingVO.getDescription())) {
            result.put("is_success", "9999");
            result.put("msg", "Describe is empty");
            return result;
        }


        return result;
    }

}
