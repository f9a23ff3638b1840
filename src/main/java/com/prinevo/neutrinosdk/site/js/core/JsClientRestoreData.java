/*
 * Holds a script's source code and an integer version, and turns them into JSON and back. toJSON
 * and parseFromJSON are inverses: the source text is Base64-encoded on the way out and decoded on
 * the way in. fillWithJSONString reuses parseFromJSON to load an existing instance in place. The
 * class is also Serializable, so Java serialization covers both fields.
 */
package com.prinevo.neutrinosdk.site.js.core;

import android.util.Base64;

import com.prinevo.neutrinosdk.site.core.ClientRestoreData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class JsClientRestoreData implements ClientRestoreData, Serializable{
    private String sourceCode;
    private int version;

    /**
     * The no-arg constructor leaves sourceCode null, so toJSON throws NullPointerException until a
     * source is set.
     */
    public JsClientRestoreData() {
    }

    public JsClientRestoreData(String sourceCode, int version) {
        this.sourceCode = sourceCode;
        this.version = version;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        // Base64 keeps any script text, including quotes and newlines, as a single JSON string.
        // getBytes uses the platform default charset, which matches the new String call that
        // decodes in parseFromJSON.
        result.put("sourceCode", new String(Base64.encode(sourceCode.getBytes(),Base64.DEFAULT)));
        result.put("version", version);
        return result;
    }

    public static JsClientRestoreData parseFromJSON(JSONObject json){
        String sourceCode = JSONHelper.takeString("sourceCode", json);
        int version = JSONHelper.takeInt("version", json);
        return new JsClientRestoreData(new String(Base64.decode(sourceCode, Base64.DEFAULT)),version);
    }

    @Override
    public String toJSONString() {
        return toJSON().toJSONString();
    }

    @Override
    public void fillWithJSONString(String srcData) {
        // The JSON is parsed into a temporary instance first, so this object keeps its old fields
        // if parsing throws.
        JsClientRestoreData instance = parseFromJSON(JSONHelper.parse(srcData));
        this.sourceCode = instance.sourceCode;
        this.version = instance.version;
    }

    @Override
    public String toString() {
        // Prints the full decoded source, which may be long.
        return "JsClientRestoreData{" +
                "sourceCode='" + sourceCode + '\'' +
                ", version=" + version +
                '}';
    }
}
