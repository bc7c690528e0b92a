package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.res.*;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.welletro.mmgroup_dsmart.activities.ActCustSoon;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.network.*;
import com.welletro.mmgroup_dsmart.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.res.android.DataType;
import org.robolectric.res.android.ResourceTypes.*;

import java.nio.*;
import java.util.*;

/** Util, FontText, TypefaceUtil and IsInternetConnected. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private Context app;

    @Before
    public void setUp() {
        TestStore.base();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void onlineChecksFollowTheActiveNetwork() {
        assertTrue(Util.isDeviceOnline() && new IsInternetConnected(app).isOnline());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Util.isDeviceOnline() || new IsInternetConnected(app).isOnline());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenMetricsAreThoseOfTheResumedActivity() {
        Activity shown = Robolectric.buildActivity(ActCustSoon.class).setup().get();
        DisplayMetrics m = shown.getResources().getDisplayMetrics();
        assertTrue(m.widthPixels > 0 && m.heightPixels > 0 && m.density > 0);
        assertEquals(m.widthPixels, Util.getDeviceWidth());
        assertEquals(m.heightPixels, Util.getDeviceHeight());
        assertEquals(m.density, Util.getDeviceDensity(), 0f);
    }

    @Test
    public void emailUrlAndDateChecks() {
        assertTrue(Util.isEmailValid("shop.owner@store.example"));
        assertFalse(Util.isEmailValid("shop.owner@") || Util.isEmailValid("shop owner@store.example"));
        assertNull(Util.urlValidator("signin"));
        assertEquals(ApiUtils.businfo + "7", Util.urlValidator(ApiUtils.businfo + "7"));
        assertEquals("10/05/2024 08:30", Util.getFormattedDateTime("2024-05-10T08:30:00+0800"));
        assertEquals("N/A", Util.getFormattedDateTime("10 May 2024"));
    }

    @Test
    public void fontsComeFromAssetsForUtilFontTextAndTypefaceUtil() throws Exception {
        Typeface font = Util.getFonts(app, "RobotoCondensedRegular.ttf");
        assertNotNull(font);
        assertSame(font, Util.getFonts(app, "RobotoCondensedRegular.ttf"));
        assertSame(font, new FontText(app, fontTextAttributes("RobotoCondensedRegular.ttf")).getTypeface());

        Typeface asset = Typeface.createFromAsset(app.getAssets(), "font/RobotoCondensedRegular.ttf");
        assertNotEquals(asset, Typeface.MONOSPACE);
        TypefaceUtil.overrideFont(app, "MONOSPACE", "font/RobotoCondensedRegular.ttf");
        assertEquals(asset, Typeface.MONOSPACE);
    }

    /** Compiled XML of an element with s:ttf_name (FontText reads namespace "s"). */
    private static XmlResourceParser fontTextAttributes(String ttf) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
        ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(buf, pool, null, "FontText");
        start.attr(pool.string("s"), pool.uniqueString("ttf_name"), pool.string(ttf),
                new Res_value(DataType.STRING.code(), pool.string(ttf)), "s:ttf_name");
        ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, "FontText");
        ResXMLTree_header.write(buf, pool, () -> {
            ResXMLTree_node.write(buf, 0x0102, start::write);
            ResXMLTree_node.write(buf, 0x0103, end::write);
        });
        XmlResourceParser parser = new XmlBlock(Arrays.copyOf(buf.array(), buf.position())).newParser();
        parser.next();
        parser.next();
        return parser;
    }
}
