/*
 * Asks the server for users to send a postcard to, in three forms (the first list, a text search
 * and a next page), through the static get, search and more. Each one hands off to one shared
 * handler picked at class initialization. The real handler builds a base form, adds user_id and
 * the call's own field, chooses the plain or secure URL, posts with gzip and JSON accepted and
 * turns the JSON reply into an APIParam. is_success is 0 when the reply parses and 9999, with msg,
 * when anything throws. The simulated handler waits one second and returns only rc 0.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.PostcardSelectUserVO;

import org.json.JSONObject;

public abstract class PostcardSelectUserHandler {


    public static final boolean simulation = false;

    public static APIParam get(PostcardSelectUserVO selectUserVO) {
        return instance.doGet(selectUserVO);
    }

    public static APIParam search(PostcardSelectUserVO selectUserVO) {
        return instance.doSearch(selectUserVO);
    }

    public static APIParam more(PostcardSelectUserVO selectUserVO) {
        return instance.doMore(selectUserVO);
    }

    private PostcardSelectUserHandler() {

    }

    /**
     * simulation is a compile-time false constant, so this always builds a
     * PostcardSelectUserHandlerImpl, once, at class initialization.
     */
    private static PostcardSelectUserHandler instance =
            (simulation) ? new PostcardSelectUserHandlerSimulation() : new PostcardSelectUserHandlerImpl();

    protected abstract APIParam doGet(PostcardSelectUserVO selectUserVO);
    protected abstract APIParam doSearch(PostcardSelectUserVO selectUserVO);
    protected abstract APIParam doMore(PostcardSelectUserVO selectUserVO);

    static class PostcardSelectUserHandlerSimulation extends PostcardSelectUserHandler {

        private long sleep = 1000;

        public PostcardSelectUserHandlerSimulation() {
        }

        @Override
        protected APIParam doGet(PostcardSelectUserVO selectUserVO) {

             try {
                // Waits sleep milliseconds (1000) to imitate a server call; any exception from the
                // wait is ignored.
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doSearch(PostcardSelectUserVO selectUserVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doMore(PostcardSelectUserVO selectUserVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }
    }

    static class PostcardSelectUserHandlerImpl extends PostcardSelectUserHandler {

        PostcardSelectUserHandlerImpl() {
        }

        @Override
        protected APIParam doGet(PostcardSelectUserVO selectUserVO) {

            // Begins as the general-error map, so a failure before toMap returns that map with
            // is_success and msg added.
            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // The VO is read before the try, so a null selectUserVO throws to the caller rather
            // than returning is_success 9999.
            formData.put("user_id", selectUserVO.getUserId());

            try {

                String url = APIUrl.url_pcard_user_select;
                // If GFHelpers.isConnectedToServer returns false for the plain URL, with 5000
                // passed, the secure URL is used.
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_pcard_user_select;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                // Set only after the body has parsed and been converted, so is_success 0 means the
                // map holds the server's fields.
                returnValue.put("is_success","0");
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }


        @Override
        protected APIParam doSearch(PostcardSelectUserVO selectUserVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // The search term goes as srch, next to user_id; nothing is checked here, so an empty
            // or null term is sent as given.
            formData.put("srch", selectUserVO.getSearch());
            formData.put("user_id", selectUserVO.getUserId());

            try {
                String url = APIUrl.url_pcard_user_select_search;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_pcard_user_select_search;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                // The search reply is handled exactly like doGet's: parsed, converted and marked
                // with is_success 0.
                returnValue.put("is_success","0");
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }

        @Override
        protected APIParam doMore(PostcardSelectUserVO selectUserVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // cnt carries the VO's counter, so the caller must set it before asking for the next
            // page; user_id is sent as well.
            formData.put("cnt",selectUserVO.getCounter());
            formData.put("user_id", selectUserVO.getUserId());

            try {
                String url = APIUrl.url_loadmore_pcard_user_select;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_loadmore_pcard_user_select;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                returnValue.put("is_success","0");
            }catch (Exception ex){
                // Connection, body-read and JSON parse exceptions land here, with returnValue
                // still the general-error map and msg set to the exception message.
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }
    }

}
