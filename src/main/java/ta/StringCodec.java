package ta;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Transport encoding of the registration request: UTF-8 text as Base64 (standard alphabet, no
 * line breaks). The backend decodes it the same way.
 */
public final class StringCodec {

    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeJson(JSONObject json) {
        return encode(json.toString());
    }
}
