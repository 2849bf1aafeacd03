/*
 * Reads an HTML policy page from the app's assets and fills in the publisher's name, email and QQ
 * placeholders. If the asset can't be read, it returns an empty string.
 */
package gamelib.protocal;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Policy pages kept in the assets, with the publisher's contact fields filled in.
 */
public class Data {

    private static final String Tag = "Data";

    public static String getPrivacyText(Context context, String assetName, String name, String email, String qq) {
        try (InputStream is = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole asset is read, so a UTF-8 character split
            // across two 4096-byte chunks still decodes. Each replace swaps every occurrence of
            // its placeholder.
            return new String(out.toByteArray(), StandardCharsets.UTF_8)
                    .replace("{name}", name)
                    .replace("{email}", email)
                    .replace("{qq}", qq);
        } catch (IOException e) {
            Log.e(Tag, "no page " + assetName);
            return "";
        }
    }
}
