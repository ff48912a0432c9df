/*
 * Rejects a friend search whose search text is the empty string and reports "Username is empty";
 * otherwise it returns an empty map.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.FriendVO;

import java.util.HashMap;

public class FriendSearchValidation {

    public HashMap<String, String> validate(FriendVO friendVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        if ("".equals(friendVO.getSearchFriend())) {
            result.put("is_success", "9999");
            result.put("msg", "Username is empty");
            return result;
        }

        return result;
    }

}
