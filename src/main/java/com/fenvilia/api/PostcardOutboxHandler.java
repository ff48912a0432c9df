/*
 * Runs three outbox postcard requests (first load, delete and load more) through the static load,
 * delete and more, each handing off to one shared handler picked at class initialization. Each
 * real call builds a base form, adds fields from the PostcardOutboxVO, chooses the plain or secure
 * URL, posts with gzip and JSON accepted and turns the JSON reply into an APIParam. is_success is
 * 0 when the reply parses and 9999, with msg, when anything throws. The simulated handler waits
 * one second and returns only rc 0. Neither handler has mutable fields, so calls share no state.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.PostcardOutboxVO;

import org.json.JSONObject;

public abstract class PostcardOutboxHandler {

    public static final boolean simulation = false;

    public static APIParam load(PostcardOutboxVO outboxVO) {
        return instance.doLoad(outboxVO);
    }

    public static APIParam delete(PostcardOutboxVO postcardOutboxVO){
        return instance.doDelete(postcardOutboxVO);
    }

    public static APIParam more(PostcardOutboxVO postcardOutboxVO){
        return instance.doMore(postcardOutboxVO);
    }

    private PostcardOutboxHandler() {

    }

    /**
     * simulation is a compile-time false constant, so this is always a PostcardOutboxHandlerImpl,
     * built once at class initialization.
     */
    private static PostcardOutboxHandler instance =
            (simulation) ? new PostcardOutboxHandlerSimulation() : new PostcardOutboxHandlerImpl();

    protected abstract APIParam doLoad(PostcardOutboxVO outboxVO);
    protected abstract APIParam doDelete(PostcardOutboxVO postcardOutboxVO);
    protected abstract APIParam doMore(PostcardOutboxVO postcardOutboxVO);

    static class PostcardOutboxHandlerSimulation extends PostcardOutboxHandler {

        private long sleep = 1000;

        public PostcardOutboxHandlerSimulation() {
        }

        @Override
        protected APIParam doLoad(PostcardOutboxVO outboxVO) {

            try {
                // Waits sleep milliseconds (1000) to imitate network delay; an exception from the
                // wait is swallowed.
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doDelete(PostcardOutboxVO postcardOutboxVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }

        @Override
        protected APIParam doMore(PostcardOutboxVO postcardOutboxVO) {

            try {
                Thread.sleep(sleep);
            } catch (Exception e) {
            }

            APIParam apiParam = new APIParam();
            apiParam.put("rc", "0");

            return apiParam;
        }
    }

    static class PostcardOutboxHandlerImpl extends PostcardOutboxHandler {

        PostcardOutboxHandlerImpl() {
        }

        @Override
        protected APIParam doLoad(PostcardOutboxVO outboxVO) {

            // Begins as the general-error map; it is replaced only once toMap has succeeded.
            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            formData.put("user_id", outboxVO.getUserId());
            // Besides user_id, the load sends the VO's is_online value, which the inbox load does
            // not.
            formData.put("is_online", outboxVO.getIsOnline());

            try {
                String url = APIUrl.url_load_outbox_postcard;
                // A false result from GFHelpers.isConnectedToServer for the plain URL, with 5000
                // passed, switches the post to the secure URL.
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_load_outbox_postcard;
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


        @Override
        protected APIParam doDelete(PostcardOutboxVO postcardOutboxVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            // The entry is picked by the VO's id, sent as outbox_id, without user_id.
            formData.put("outbox_id", postcardOutboxVO.getId());

            try {
                String url = APIUrl.url_delete_postcard_outbox;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_delete_postcard_outbox;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                // Unlike the inbox delete, this one parses the body as JSON, so a non-JSON reply
                // ends in the catch with is_success 9999 instead of 0.
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                returnValue.put("is_success","0");
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }

        @Override
        protected APIParam doMore(PostcardOutboxVO postcardOutboxVO) {

            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();
            formData.put("user_id", postcardOutboxVO.getUserId());
            formData.put("cnt",postcardOutboxVO.getCounter());
            // The next-page request carries cnt from the VO's counter together with user_id and
            // is_online, matching the fields of the first load.
            formData.put("is_online", postcardOutboxVO.getIsOnline());

            try {
                String url = APIUrl.url_loadmore_outbox_postcard;
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_loadmore_outbox_postcard;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                returnValue.put("is_success","0");
            }catch (Exception ex){
                // Any exception from the connection check, the post, the body read or the parse is
                // caught here; msg holds its message.
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }
    }

}
