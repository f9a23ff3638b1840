/*
 * Holds the code text a user enters. UsePromoCodeMethod turns it into JSON through toJSON.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.data;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class PromoCode implements Serializable {
    private String code;

    public PromoCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "PromoCode{" +
                "code='" + code + '\'' +
                '}';
    }

    /**
     * Builds a new object with a single "code" key on each call.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("code", code);
        return object;
    }
}
