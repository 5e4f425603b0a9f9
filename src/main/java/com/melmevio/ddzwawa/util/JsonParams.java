/*
 * Collects name/value pairs into one JSONObject through a chained Builder and exposes the result
 * only as JSON text via toString.
 */
package com.melmevio.ddzwawa.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {

    private final JSONObject json;

    /**
     * The built object keeps the builder's own JSONObject, so puts made on the builder after build
     * also appear in its output.
     */
    private JsonParams(Builder builder) {
        this.json = builder.json;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {

        private JSONObject json = new JSONObject();

        public JsonParams build() {
            return new JsonParams(this);
        }

        /**
         * A put that throws JSONException is only printed; the pair is left out and the chain
         * continues.
         */
        public Builder put (String name, Object obj) {
            try {
                json.put(name, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
