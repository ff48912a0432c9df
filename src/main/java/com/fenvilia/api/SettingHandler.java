/*
 * Sends three kinds of profile update (about-me text, account details, password change) to
 * separate endpoints and returns each JSON reply as an APIParam. Each static entry point delegates
 * to one shared SettingHandlerImpl; every impl method fills a base request with its own form keys,
 * uses the primary URL when the reachability check passes or the secure URL otherwise, POSTs the
 * form and parses the body. On success the parsed map carries "is_success" "0"; on an exception
 * the caller gets the GeneralError-based value with "9999" and the message.
 * SettingHandlerSimulation answers every call with a fixed rc of "0" after a pause.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.SettingVO;

import org.json.JSONObject;

public abstract class SettingHandler {
    /**
     * Created once at class load, so every static call shares this one object.
     */
    private static SettingHandler instance = new SettingHandlerImpl();
    APIUrl apiUrl = new APIUrl();

    /**
     * Form key names; the SettingHandlerImpl methods write matching literals, except that userid here
     * differs from the "user_id" key they send.
     */
    public static final String userid = "userid";
    public static final String username = "user";
    public static final String fullname = "fln";
    public static final String description = "text";
    public static final String privateLocked = "lck";
    public static final String postType = "dflpst";
    public static final String email = "eml";
    public static final String password = "xxxx";
    public static final String newpassword = "nxxxx";


    public static final boolean simulation = false;

    /**
     * Private, yet the nested subclasses can still call it, so only they can extend this class.
     */
    private SettingHandler() {
    }

    public static APIParam settingAboutMe(SettingVO settingVO) {
        return instance.doSettingAboutMe(settingVO);
    }

    public static APIParam settingPassword(SettingVO settingVO) {
        return instance.doSettingPassword(settingVO);
    }

    public static APIParam settingAccount(SettingVO settingVO) {
        return instance.doSettingAccount(settingVO);
    }

    protected abstract APIParam doSettingAboutMe(SettingVO settingVO);

    protected abstract APIParam doSettingAccount(SettingVO settingVO);

    protected abstract APIParam doSettingPassword(SettingVO settingVO);

    /**
     * The subclass the shared instance uses; its three methods differ only in form keys and URL
     * pair.
     */
    static class SettingHandlerImpl extends SettingHandler {

        @Override
        protected APIParam doSettingAboutMe(SettingVO settingVO) {

            // Begins as a copy of GeneralError, which the catch branch below then modifies.
            APIParam returnValue = new APIParam(APIParam.GeneralError);

            APIParam apiParam = APIParam.createBaseRequest();

            // Sends the full name under "fln", while doSettingAccount sends it under "fname".
            apiParam.put("user_id", settingVO.getUserId());
            apiParam.put("fln", settingVO.getFullName());
            apiParam.put("text", settingVO.getDescription());

            // The inner catch handles any Exception; the outer one receives only other Throwables
            // such as Errors and discards them, so the method still returns returnValue as it
            // stood at that point.
            try {
                try {
                    //check connection to master server
                    String url = APIUrl.url_setting_about_me;
                    //check connection
                    if (!GFHelpers.isConnectedToServer(url, 5000)) {
                        //redirect to alternative secure server
                        url = APIUrl.url_secure_setting_about_me;
                    }

                    HttpRequest httpRequest = HttpRequest.post(url);
                    httpRequest.acceptGzipEncoding().uncompress(true);
                    httpRequest.acceptJson();


                    String response = httpRequest.form(apiParam).body();
                    JSONObject responsObj = new JSONObject(response);

                    // The reply map replaces the GeneralError-based value; a server key named
                    // "is_success" is overwritten by the next line.
                    returnValue = APIParam.toMap(responsObj);
                    returnValue.put("is_success", "0");

                } catch (Exception ex) {
                    returnValue.put("is_success", "9999");
                    returnValue.put("msg", ex.getMessage());
                }
            } catch (Throwable e) {
            }

            return returnValue;
        }

        @Override
        protected APIParam doSettingAccount(SettingVO settingVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);

            APIParam apiParam = APIParam.createBaseRequest();

            // Mixes keys: "eml", "lck" and "dflpst" match the email, privateLocked and postType
            // constants, "user" matches username, and "fname" has no constant.
            apiParam.put("user", settingVO.getUsername());
            apiParam.put("user_id", settingVO.getUserId());
            apiParam.put("eml", settingVO.getEmail());
            apiParam.put("lck", settingVO.getIsPrivacyAccount());
            apiParam.put("dflpst", settingVO.getPostType());
            apiParam.put("fname", settingVO.getFullName());

            // Same two-level catch as doSettingAboutMe: Exceptions become "9999" with the message,
            // other Throwables are dropped.
            try {
                try {
                    //check connection to master server
                    String url = APIUrl.url_setting_account;
                    //check connection
                    if (!GFHelpers.isConnectedToServer(url, 5000)) {
                        //redirect to alternative secure server
                        url = APIUrl.url_secure_setting_account;
                    }

                    HttpRequest httpRequest = HttpRequest.post(url);
                    httpRequest.acceptGzipEncoding().uncompress(true);
                    httpRequest.acceptJson();


                    String response = httpRequest.form(apiParam).body();
                    JSONObject responsObj = new JSONObject(response);

                    returnValue = APIParam.toMap(responsObj);
                    returnValue.put("is_success", "0");

                } catch (Exception ex) {
                    returnValue.put("is_success", "9999");
                    returnValue.put("msg", ex.getMessage());
                }
            } catch (Throwable e) {
            }

            return returnValue;
        }

        @Override
        protected APIParam doSettingPassword(SettingVO settingVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);

            APIParam apiParam = APIParam.createBaseRequest();


            // The current and new passwords go under the same keys as the password and newpassword
            // constants.
            apiParam.put("user_id", settingVO.getUserId());
            apiParam.put("xxxx", settingVO.getCurrentPassword());
            apiParam.put("nxxxx", settingVO.getNewPassword());

            try {
                try {
                    //check connection to master server
                    String url = APIUrl.url_setting_password;
                    //check connection
                    if (!GFHelpers.isConnectedToServer(url, 5000)) {
                        //redirect to alternative secure server
                        url = APIUrl.url_secure_setting_password;
                    }

                    HttpRequest httpRequest = HttpRequest.post(url);
                    httpRequest.acceptGzipEncoding().uncompress(true);
                    httpRequest.acceptJson();


                    String response = httpRequest.form(apiParam).body();
                    JSONObject responsObj = new JSONObject(response);

                    // A reply that is not a JSON object makes JSONObject throw, so the caller gets
                    // "9999" instead of a parsed map.
                    returnValue = APIParam.toMap(responsObj);
                    returnValue.put("is_success", "0");

                } catch (Exception ex) {
                    returnValue.put("is_success", "9999");
                    returnValue.put("msg", ex.getMessage());
                }
            } catch (Throwable e) {
            }

            return returnValue;
        }
    }

    /**
     * Alternative subclass whose three methods each sleep, ignore interruption and their input,
     * and return a new APIParam holding only rc "0", with no "is_success" key.
     */
    static class SettingHandlerSimulation extends SettingHandler {

        /**
         * Delay in milliseconds, the unit Thread.sleep takes.
         */
        private long sleep = 1000;

        public SettingHandlerSimulation() {
        }


        @Override
        protected APIParam doSettingAboutMe(SettingVO settingVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam returnValue = new APIParam();
            returnValue.put("rc", "0");

            return returnValue;
        }

        @Override
        protected APIParam doSettingAccount(SettingVO settingVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam returnValue = new APIParam();
            returnValue.put("rc", "0");

            return returnValue;
        }

        @Override
        protected APIParam doSettingPassword(SettingVO settingVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam returnValue = new APIParam();
            returnValue.put("rc", "0");

            return returnValue;
        }
    }
}
