/*
 * Loads the client id, client secret and signature key from a JSON raw resource of the host app,
 * and serves them through getters that throw until a load has succeeded. loadConfig chooses one of
 * two resource names from the test flag, reads the resource with readStream and copies three keys
 * into a fixed array. A missing resource, a failed read or bad JSON all end as an
 * IllegalArgumentException.
 */
package com.tortetix.liveaccountsdk;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app config
 */
public class SdkConfig {
    /**
     * Slot 0 holds the client id, 1 the client secret and 2 the signature key; optString stores a
     * key missing from the JSON as an empty string.
     */
    private static String[] configValues = new String[3];
    private static boolean initialized = false;
    private static boolean loaded = false;

    public static String getClientId() {
        // initialized becomes true only after all three slots are filled, so these getters never
        // return a half-loaded set.
        if(!initialized) {
            throw new IllegalArgumentException("the context have not init");
        }
        return configValues[0];
    }

    public static String getClientSecret() {
        if(!initialized) {
            throw new IllegalArgumentException("the context have not init");
        }
        return configValues[1];
    }

    public static String getSignatureKey() {
        if(!initialized) {
            throw new IllegalArgumentException("the context have not init");
        }
        return configValues[2];
    }


    public static void loadConfig(Context context) {
        loadConfig(context,false);
    }

    public static void loadConfig(Context context, boolean isTestMode) {
        if(context == null) {
            throw new IllegalArgumentException("the context have not init");
        }

        if(!loaded) {
            try {
                int resId;
                if(isTestMode) {
                    // getIdentifier returns 0 for a missing name, and openRawResource(0) then
                    // throws NotFoundException, which is caught below.
                    resId = context.getResources().getIdentifier("gomo_account_state_config", "raw", context.getPackageName());
                } else {
                    resId = context.getResources().getIdentifier("gomo_account_config", "raw", context.getPackageName());
                }
                String config = readStream(context.getResources().openRawResource(resId));
                JSONObject obj = new JSONObject(config);
                configValues[0] = obj.optString("gomo_account_client_id");
                configValues[1] = obj.optString("gomo_account_client_secret");
                configValues[2] = obj.optString("gomo_account_signature_key");
                initialized = true;
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException("Need to add config.json in res/raw");
            }catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage() + " check your res/raw/config.json ");
            }
        }
    }



    private static  String readStream(InputStream is) {
        ByteArrayOutputStream bo = null;
        try {
            byte[] buffer = new byte[1024];
            bo = new ByteArrayOutputStream();
            int r = -1;
            // Reads in 1024-byte chunks until read returns -1; toString decodes the bytes with the
            // platform default charset.
            while((r = is.read(buffer)) != -1) {
                bo.write(buffer,0,r);
            }
            bo.flush();
            return bo.toString();
        } catch (IOException e) {
            // a failed read yields an empty config
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if(bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // Reached only after an IOException; the empty text then fails JSON parsing in loadConfig
        // and surfaces as an IllegalArgumentException.
        return "";
    }
}
