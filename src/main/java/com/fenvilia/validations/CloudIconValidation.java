/*
 * Overloads check required string fields of three cloud icon value types for exact emptiness. Each
 * returns a map that is empty on success, or holds is_success "9999" and msg "Error" at the first
 * failure. validateId applies only the id check of the barcode overload.
 */
package com.fenvilia.validations;

import com.fenvilia.vo.CloudIconBarcodeVO;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconListVO;

import java.util.HashMap;

public class CloudIconValidation {

    public HashMap<String, String> validate(CloudIconGroupVO CiGroupVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Null passes here, because only an explicit empty string matches.
        if ("".equals(CiGroupVO.getGroupId())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        return result;
    }

    public HashMap<String, String> validate(CloudIconListVO CiListVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // The three-argument CloudIconListVO constructor leaves the group id null, and this check
        // lets null through.
        if ("".equals(CiListVO.getGroupId())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        return result;
    }

    public HashMap<String, String> validate(CloudIconBarcodeVO CiVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Id, then group flag, then sequence are checked in that order, and the first empty one
        // ends the check.
        if ("".equals(CiVO.getId())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        if ("".equals(CiVO.getIsGroup())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        if ("".equals(CiVO.getSeq())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        return result;
    }

    public HashMap<String, String> validateId(CloudIconBarcodeVO CiVO) {
        HashMap<String, String> result = new HashMap<String, String>();

        if ("".equals(CiVO.getId())) {
            result.put("is_success", "9999");
            result.put("msg", "Error");
            return result;
        }

        return result;
    }
}
