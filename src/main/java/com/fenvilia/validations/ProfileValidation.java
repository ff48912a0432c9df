/*
 * Three overloads apply one rule to ProfileVO, MyFolksVO and FolksVO objects. Each fails with
 * is_success "9999" and "Username is empty" when the user id is the empty string, and otherwise
 * returns an empty map.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.MyFolksVO;
import com.fenvilia.vo.ProfileVO;

import java.util.HashMap;

public class ProfileValidation {

    /**
     * The overload is picked at compile time from the argument's declared type.
     */
    public HashMap<String, String> validate(ProfileVO profileVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // The field checked is the user id, and a null id passes because only "" matches.
        if ("".equals(profileVO.getUserId())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        return result;
    }

    public HashMap<String, String> validate(MyFolksVO MyfolksVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        if ("".equals(MyfolksVO.getUserId())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        return result;
    }

    public HashMap<String, String> validate(FolksVO folksVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        if ("".equals(folksVO.getUserId())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        return result;
    }

}
