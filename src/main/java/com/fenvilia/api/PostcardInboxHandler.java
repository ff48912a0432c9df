/*
 * Runs three inbox postcard requests (first load, delete and load more) through the static load,
 * delete and more, each handing off to one shared handler picked at class initialization. Each
 * real call builds a base form, adds fields from the PostcardInboxVO, chooses the plain or secure
 * URL, posts with gzip and JSON accepted and returns an APIParam. is_success is 0 when the request
 * completes and 9999, with msg, when any exception is thrown. The simulated handler waits one
 * second and returns only rc 0. Neither handler has mutable fields, so calls share no state here.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.PostcardInboxVO;

import org.json.JSONObject;

public abstract class PostcardInboxHandler {

    public static final boolean simulation = false;

    public static APIParam load(PostcardInboxVO inboxVO) {
        return instance.doLoad(inboxVO);
    }

    public static APIParam delete(PostcardInboxVO postcardInboxVO){
        return instance.doDelete(postcardInboxVO);
    }

    public static APIParam more(PostcardInboxVO postcardInboxVO){
        return instance.doMore(postcardInboxVO);
    }

    private PostcardInboxHandler() {

    }

    /**
     * simulation is a compile-time false constant, so this is always a PostcardInboxHandlerImpl,
     * created once when the class is initialized.
     */
    private static PostcardInboxHandler instance =
            (simulation) ? new PostcardInboxHandlerSimulation() : new PostcardInboxHandlerImpl();

    protected abstract APIParam doLoad(PostcardInboxVO inboxVO);
    protected abstract APIParam doDelete(PostcardInboxVO postcardInboxVO);
    protected abstract APIParam doMore(PostcardInboxVO postcardInboxVO);

    static class PostcardInboxHandlerSimulation extends PostcardInboxHandler {

        private long sleep = 1000;

        public PostcardInboxHandlerSimulation() {
        }

        @Override
        protected APIParam doLoad(PostcardInboxVO inboxVO) {

             try {
                // Waits sleep milliseconds (1000) to imitate a network call; any exception from
                // the wait is ignored.
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doDelete(PostcardInboxVO postcardInboxVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doMore(PostcardInboxVO postcardInboxVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }
    }

    static class PostcardInboxHandlerImpl extends PostcardInboxHandler {

        PostcardInboxHandlerImpl() {
        }

        @Override
        protected APIParam doLoad(PostcardInboxVO inboxVO) {

            // The error map is the fallback result; the catch block adds is_success 9999 and msg
            // to it.
            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // user_id is read before the try, so a null inboxVO throws to the caller rather than
            // producing an is_success 9999 reply.
            formData.put("user_id", inboxVO.getUserId());

            try {
                String url = APIUrl.url_load_inbox_postcard;
                // If GFHelpers.isConnectedToServer returns false for the plain URL (5000 passed as
                // its limit), the secure URL is posted instead.
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_load_inbox_postcard;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                // Set only after the body has parsed as JSON and been converted, so it marks a
                // usable reply map.
                returnValue.put("is_success","0");
            }catch (Exception ex){
                // Connection, body-read and JSON parse exceptions all end here, with returnValue
                // still the general-error map.
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }


        @Override
        protected APIParam doDelete(PostcardInboxVO postcardInboxVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // The entry is picked by the VO's own id, sent as inbox_id; no user_id goes with it.
            formData.put("inbox_id", postcardInboxVO.getId());

            try {
                String url = APIUrl.url_delete_postcard_inbox;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_delete_postcard_inbox;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                // The body is not parsed here: the raw text is added under response to the map
                // that began as the general-error map. Any body, JSON or not, therefore gives
                // is_success 0.
                returnValue.put("is_success","0");
                returnValue.put("response",response);
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }

        @Override
        protected APIParam doMore(PostcardInboxVO postcardInboxVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            formData.put("user_id", postcardInboxVO.getUserId());
            // cnt sends the VO's counter with user_id; the reply is parsed and marked just as in
            // doLoad.
            formData.put("cnt",postcardInboxVO.getCounter());

            try {
                String url = APIUrl.url_loadmore_inbox_postcard;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_loadmore_inbox_postcard;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                returnValue.put("is_success","0");
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }
    }

}
