/*
 * Holds one OkHttp ResponseBody given at construction and returns it unchanged from getBody.
 */
package app.models;

import okhttp3.ResponseBody;

public class BodyHolder {

    public ResponseBody body;

    public BodyHolder(ResponseBody responseBody) {
        this.body = responseBody;
    }

    public ResponseBody getBody() {
        return body;
    }

}
