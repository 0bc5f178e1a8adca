/*
 * Persists a plugin's version history as a JSON array, one object per ConfigEntity in list order,
 * with keys version_name, version_code and exception. readConfig and writeConfig are inverses over
 * the same file. PluginManager always reads the whole list, changes it in memory and writes it all
 * back.
 */
package com.meizu.advertise.update;

import android.text.TextUtils;

import com.meizu.logger.LoggerHub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {

    static List<ConfigEntity> readConfig(File file) throws Exception {
        List<ConfigEntity> result = new ArrayList<ConfigEntity>();
        // A missing file or empty content gives an empty list, which callers read as no history
        // yet. Malformed JSON throws instead.
        if(file.exists()){
            String str = FileUtils.readString(file);
            if(!TextUtils.isEmpty(str)){
                JSONArray jsonArray = new JSONArray(str);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The opt getters never throw on a missing key. They yield an empty name, code
                    // 0 or false, so a partial object still becomes an entry.
                    String versionName = jsonObject.optString("version_name");
                    int versionCode = jsonObject.optInt("version_code");
                    boolean exception = jsonObject.optBoolean("exception");
                    ConfigEntity configEntity = new ConfigEntity();
                    configEntity.setVersionName(versionName);
                    configEntity.setVersionCode(versionCode);
                    configEntity.setException(exception);
                    result.add(configEntity);
                }
                LoggerHub.debug("get config: "+result);
            }
        }
        return result;
    }

    /**
     * Replaces the file content with exactly this list; nothing already on disk is merged in.
     */
    static void writeConfig(List<ConfigEntity> list, File file) throws Exception {
        LoggerHub.debug("update config: "+list);
        JSONArray jsonArray = new JSONArray();
        for(ConfigEntity configEntity : list){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version_name", configEntity.getVersionName());
            jsonObject.put("version_code", configEntity.getVersionCode());
            jsonObject.put("exception", configEntity.isException());
            jsonArray.put(jsonObject);
        }
        FileUtils.writeString(jsonArray.toString(), file);
    }

}
