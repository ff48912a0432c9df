/*
 * Fetches postcard data from the server through the static loadPostcard, which hands off to one
 * shared handler picked when the class is initialized. The real handler posts a base request form,
 * asks for a gzip-compressed JSON reply, turns the JSON into an APIParam and marks it with
 * is_success. The simulated handler waits, then returns a fixed reply holding only rc 0.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

public abstract class PostcardHandler {

    APIUrl apiUrl = new APIUrl();

    public static final boolean simulation = false;

    public static APIParam loadPostcard() {
        return instance.doLoadPostcard();
    }

    private PostcardHandler() {

    }

    /**
     * simulation is a compile-time false constant, so this always builds a PostcardHandlerImpl,
     * once, at class initialization.
     */
    private static PostcardHandler instance =
            (simulation) ? new PostcardHandlerSimulation() : new PostcardHandlerImpl();

    protected abstract APIParam doLoadPostcard();

    static class PostcardHandlerSimulation extends PostcardHandler {
        private long sleep = 1000;

        public PostcardHandlerSimulation(){}
        @Override
        protected APIParam doLoadPostcard() {


            try{
                // Waits sleep milliseconds (1000) to imitate a network round trip; any exception
                // from the wait is swallowed.
                Thread.sleep(sleep);
            }catch (Exception e) { }

            APIParam apiParam = new APIParam();
            apiParam.put("rc","0");


            return apiParam;
        }

    }

    static class PostcardHandlerImpl extends PostcardHandler {

        PostcardHandlerImpl() {
        }

        @Override
        protected APIParam doLoadPostcard() {

            // Begins as the general-error map, so a failure before toMap still returns that map
            // with is_success and msg added.
            APIParam returnValue = new APIParam(APIParam.GeneralError);
            APIParam formData = APIParam.createBaseRequest();

            try {

                String url = APIUrl.url_load_postcard;
                // The secure URL is used whenever GFHelpers.isConnectedToServer returns false for
                // the plain URL, with 5000 passed as its second argument.
                if(!GFHelpers.isConnectedToServer(url, 5000)){
                    url = APIUrl.url_secure_load_postcard;
                }
                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

                String response = httpRequest.form(formData).body();
                JSONObject responsObj = new JSONObject(response);
                returnValue = APIParam.toMap(responsObj);
                // is_success 0 is set only after the body has parsed as JSON; a non-JSON body
                // throws and goes to the catch.
                returnValue.put("is_success","0");
            }catch (Exception ex){
                returnValue.put("is_success","9999");
                returnValue.put("msg",ex.getMessage());
            }

            return returnValue;
        }
    }

}
