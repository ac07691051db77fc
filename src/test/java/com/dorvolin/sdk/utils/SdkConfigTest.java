/*
 * Checks that SdkConfig reads its app, tracker and push values and its permission lists from the
 * config assets. It also checks the order of sources for the channel id: a file on external
 * storage first, then the internal file, then the asset. The value found is written to the file
 * locations that were tried before it.
 */
package com.dorvolin.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gettersReturnTheConfigAssetsValues() {
        assertEquals("10001", SdkConfig.getAppId(app));
        assertEquals("app-key-10001", SdkConfig.getAppKey(app));
        assertEquals("sswl10001", SdkConfig.getUrlScheme(app));
        assertEquals("sswl", SdkConfig.getOpenPlatform(app));
        assertEquals("td-10001", SdkConfig.getTalkingDataAppId(app));
        assertEquals("official", SdkConfig.getTalkingDataChannelId(app));
        assertEquals("gdt-10001", SdkConfig.getGdtActionId(app));
        assertEquals("gdt-key-10001", SdkConfig.getGdtActionKey(app));
        assertEquals("push-secret-10001", SdkConfig.getAlipushAppSecret(app));
        assertEquals("mi-10001", SdkConfig.getXiaomiPushAppId(app));
        assertEquals("oppo-secret-10001", SdkConfig.getOppoPushAppSecret(app));
        assertEquals("meizu-key-10001", SdkConfig.getMeizuPushAppKey(app));

        // loadPermissions fills the static arrays in PermissionConfig; the forced list is a subset
        // of the full list.
        SdkConfig.loadPermissions(app);
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                PermissionConfig.allPermissions);
        assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, PermissionConfig.forcePermissions);
    }

    @Test
    public void channelIdComesFromTheExternalThenTheInternalFileThenTheAssetAndIsCopiedBack() {
        // The channel file name comes from SdkMetaReader, and the external copy lives under
        // Android/min77/ followed by the package name.
        String name = SdkMetaReader.read("channel_id");
        File external = new File(Environment.getExternalStorageDirectory(), "Android/min77/" + app.getPackageName() + "/" + name);

        // The first read falls back to the asset value "1" and writes the asset text to both
        // files.
        assertEquals("1", SdkConfig.getChannelId(app));
        assertEquals("{\"CHANNEL_ID\": \"1\"}", ExternalFileHelper.readFile(app, "Android/min77/" + app.getPackageName() + "/" + name).trim());
        assertEquals("{\"CHANNEL_ID\": \"1\"}", InternalFileHelper.readFile(app, name).trim());

        // An external value wins over the internal file, which still holds "1".
        ExternalFileHelper.writeFile(app, "Android/min77/" + app.getPackageName() + "/" + name, "{\"CHANNEL_ID\":\"5\"}");
        assertEquals("5", SdkConfig.getChannelId(app));

        // With the external file deleted, the internal value "3" is used and written back to
        // external storage exactly as stored.
        external.delete();
        InternalFileHelper.writeFile(app, name, "{\"CHANNEL_ID\":\"3\"}");
        assertEquals("3", SdkConfig.getChannelId(app));
        assertEquals("{\"CHANNEL_ID\":\"3\"}", ExternalFileHelper.readFile(app, "Android/min77/" + app.getPackageName() + "/" + name));
    }
}
