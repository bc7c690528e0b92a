/*
 * Checks the account screen, the product search list and the file-picking upload screen. Expected
 * values are read from TestStore.call answers, JSON objects with a "data" array, rather than
 * written out, so the tests follow whatever data TestStore.base() sets up. The account test reads
 * the shop back after saving to confirm the change reached the store. File picks are simulated by
 * taking the chooser intent a pick icon starts and answering it with receiveResult, as the system
 * would.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.*;

import com.welletro.mmgroup_dsmart.activities.*;
import com.welletro.mmgroup_dsmart.network.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** My account, search and product details upload. */
@RunWith(RobolectricTestRunner.class)
public class AccountToolsTest {

    @Before
    public void setUp() {
        TestStore.base();
    }

    /**
     * Works for any TextView subclass, including the EditText fields of the account form.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each row is built fresh by getView(i, null, list), with no recycled view, and read through
     * R.id.name, so the list is in adapter order and any row layout with that id will do.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * The first element of the businfo "data" array; a JSONException is thrown when the answer has
     * no such array or it is empty.
     */
    private static JSONObject shop(String id) throws Exception {
        return TestStore.call("businfo?user_id=" + id).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void myAccountShowsProfileAndShopAndSavesTheAddress() throws Exception {
        String id = TestStore.signedInShopUser();
        MmPreferenceManager session = new MmPreferenceManager(RuntimeEnvironment.getApplication());
        JSONObject shop = shop(id);
        session.setAddress("an address from before"); // the store's answer replaces it on screen
        ActMyAccount a = Robolectric.buildActivity(ActMyAccount.class).setup().get();
        // Waiting on the pincode, not the address, tells when the shop answer has reached the
        // screen, since the address field starts from the stale value set above.
        TestStore.waitFor("shop details", () -> text(a, R.id.pincode).equals(shop.optString("pincode")));
        assertEquals("Test Shop|" + session.getKeyMailid() + "|9876543210",
                text(a, R.id.username) + "|" + text(a, R.id.email) + "|" + text(a, R.id.mobile));
        assertEquals(shop.getString("shop_address") + "|" + shop.getString("city") + "|" + shop.getString("state"),
                text(a, R.id.address) + "|" + text(a, R.id.city) + "|" + text(a, R.id.state));

        ((TextView) a.findViewById(R.id.address)).setText("7 Lake View Rd");
        ((TextView) a.findViewById(R.id.city)).setText("Madurai");
        ((TextView) a.findViewById(R.id.state)).setText("TN");
        // After the save tap the session's shop address is polled, then the shop is read again so
        // all three fields are checked as stored, not just as shown.
        a.findViewById(R.id.StartBtn).performClick();
        TestStore.waitFor("saved address", () -> "7 Lake View Rd".equals(session.getKeyShopaddress()));
        JSONObject saved = shop(id);
        assertEquals("7 Lake View Rd|Madurai|TN",
                saved.getString("shop_address") + "|" + saved.getString("city") + "|" + saved.getString("state"));
    }

    @Test
    public void searchFiltersAsYouTypeAndAHitOpensItsCategory() throws Exception {
        JSONArray products = TestStore.call("searchkey").getJSONArray("data");
        // Only created, not resumed, and given a query before any list exists; the sole check is
        // that this does not throw.
        SearchResultsActivity early = Robolectric.buildActivity(SearchResultsActivity.class).create().get();
        ((SearchView) early.findViewById(R.id.searchProductView)).setQuery("oil", false); // before the list has come
        SearchResultsActivity a = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.recyclerView);
        // The list gets an adapter only once products have arrived; unfiltered, it holds every
        // product.
        TestStore.waitFor("searchable products", () -> list.getAdapter() != null);
        assertEquals(products.length(), list.getAdapter().getCount());

        List<String> oils = new ArrayList<>();
        String oilCategory = null;
        // Expected hits are found by lower-casing each name, and the category of the first hit is
        // kept for the click check below.
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("product_name").toLowerCase().contains("oil")) {
                oils.add(p.getString("product_name"));
                oilCategory = oilCategory != null ? oilCategory : p.getString("category_id");
            }
        }
        assertTrue(oils.size() > 1 && oils.size() < products.length());  // the query filters
        SearchView search = a.findViewById(R.id.searchProductView);
        // Mixed case "OiL" must give the same hits as "oil", in the same order as the unfiltered
        // products.
        search.setQuery("OiL", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(oils, rows(list));

        // Row 0 is the first hit, so the started ActCatWise must carry that product's category_id
        // as cat_id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.card).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ActCatWise.class.getName(), opened.getComponent().getClassName());
        assertEquals(oilCategory, opened.getStringExtra("cat_id"));

        // Clearing the query hides the list with INVISIBLE rather than showing every product.
        search.setQuery("", false);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void uploadPicksOneOrManyFilesIntoTheListsAndDeletesARow() throws Exception {
        // Granted up front so picking does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Files.createTempDirectory("picks").toFile();
        ActUpload a = Robolectric.buildActivity(ActUpload.class).setup().get();
        // A single pick arrives as the intent's data and lands in the first list.
        pick(a, R.id.imgPickFiles, new Intent().setData(file(dir, "label.jpg")));
        assertEquals(List.of("label.jpg"), rows(a.findViewById(R.id.lstSelectedFiles)));

        // Several picks arrive as ClipData items and land in the second list; containsAll leaves
        // their order open.
        ClipData many = ClipData.newRawUri("files", file(dir, "front.jpg"));
        many.addItem(new ClipData.Item(file(dir, "back.jpg")));
        Intent result = new Intent();
        result.setClipData(many);
        pick(a, R.id.imgPickFiles1, result);
        ListView second = a.findViewById(R.id.lstSelectedFiles1);
        assertTrue(rows(second).containsAll(List.of("front.jpg", "back.jpg")));

        // The delete button of the row found by name, not position, must drop only that file.
        second.getAdapter().getView(rows(second).indexOf("front.jpg"), null, second).findViewById(R.id.deleteImage).performClick();
        assertTrue(rows(second).contains("back.jpg") && !rows(second).contains("front.jpg"));
    }

    @Test
    public void uploadSkipsPathsThatDoNotResolveAndTakesMoreThanTwentyFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Files.createTempDirectory("picks").toFile();
        ActUpload a = Robolectric.buildActivity(ActUpload.class).setup().get();
        // A content Uri with no path behind it must be skipped without adding a row or throwing.
        pick(a, R.id.imgPickFiles, new Intent().setData(unresolved(a, "content://media/none/1")));

        ClipData many = ClipData.newRawUri("files", unresolved(a, "content://media/none/2"));
        List<String> names = new ArrayList<>();
        // Twenty-one files plus one unresolved Uri make 22 items; the second list must hold
        // exactly the 21 names in pick order, so the unresolved one is dropped and nothing stops
        // at twenty.
        for (int i = 1; i <= 21; i++) {
            names.add(i + ".jpg");
            many.addItem(new ClipData.Item(file(dir, i + ".jpg")));
        }
        Intent result = new Intent();
        result.setClipData(many);
        pick(a, R.id.imgPickFiles1, result);
        assertEquals(names, rows(a.findViewById(R.id.lstSelectedFiles1)));
    }

    /** A content Uri that opens but has no file path behind it. */
    private static Uri unresolved(Activity a, String uri) {
        // The registered stream lets the Uri be opened even though no file path can be found for
        // it.
        Uri u = Uri.parse(uri);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(u, () -> new ByteArrayInputStream(new byte[] {1, 2, 3}));
        return u;
    }

    private static Uri file(File dir, String name) throws Exception {
        // Writes a small file into dir and returns its file Uri; the row shown is the file's name.
        return Uri.fromFile(Files.write(new File(dir, name).toPath(), new byte[] {1, 2, 3}).toFile());
    }

    /** Taps a pick icon and answers the file chooser it starts. */
    private static void pick(ActUpload a, int icon, Intent result) {
        a.findViewById(icon).performClick();
        // The pick icon starts a chooser whose EXTRA_INTENT must be ACTION_GET_CONTENT; the result
        // is then delivered against the chooser request as RESULT_OK.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent asked = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, result);
    }
}
