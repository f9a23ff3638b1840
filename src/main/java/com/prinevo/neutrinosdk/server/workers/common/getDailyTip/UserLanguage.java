/*
 * Carries a language code for the daily-tip request and serializes it as a JSON object with one
 * languageCode field. The class has only this outgoing conversion and no parse method.
 */
package com.prinevo.neutrinosdk.server.workers.common.getDailyTip;

import net.minidev.json.JSONObject;

public class UserLanguage{
    private String languageCode;

   public UserLanguage(String languageCode){
       this.languageCode = languageCode;
   }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public String toString() {
        return "UserLanguage{" + "languageCode='" + languageCode + '\'' + '}';
    }
    public JSONObject toJSON(){
       JSONObject jsonObject = new JSONObject();

       jsonObject.put("languageCode",languageCode);

       return jsonObject;
    }
}
