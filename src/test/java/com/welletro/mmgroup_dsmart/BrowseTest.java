/*
 * Drives the dashboard, category, category-type and brand screens with a signed-in shop user,
 * checking what each list shows, what a tap starts and how the plus and minus buttons change the
 * cart. Expected rows come from TestStore.call answers, and cart effects are checked by reading
 * the cart back and waiting with TestStore.waitFor until its quantity reaches the target.
 * RecyclerView items are reached only after an explicit measure and layout pass, and starts are
 * read from the application shadow after idling the main looper.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.activities.ActBrandView;
import com.welletro.mmgroup_dsmart.activities.ActCartView;
import com.welletro.mmgroup_dsmart.activities.ActCatWise;
import com.welletro.mmgroup_dsmart.activities.ActCollapse;
import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.activities.ActMyAccount;
import com.welletro.mmgroup_dsmart.activities.ActMyOrders;
import com.welletro.mmgroup_dsmart.activities.ActPlaceOrders;
import com.welletro.mmgroup_dsmart.activities.ActSignIn;
import com.welletro.mmgroup_dsmart.activities.ActUpload;
import com.welletro.mmgroup_dsmart.activities.SearchResultsActivity;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Dashboard, its cards, category, category type and brand, with the cart +/- bounds. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Id of the signed-in user, set before each test and used to read that user's cart.
     */
    private String userId;

    @Before
    public void signIn() throws Exception {
        TestStore.base();
        userId = TestStore.signedInShopUser();
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static int count(RecyclerView r) {
        // -1 when no adapter is set yet, so a list still waiting for data is told apart from an
        // empty one.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The item view at pos, after a layout pass of the list. */
    private static View item(RecyclerView r, int pos) {
        // Holders exist only for laid-out rows; a fixed 1080 by 4000 pass lays out the first rows,
        // and a position outside them makes findViewHolderForAdapterPosition return null and this
        // throw.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The item view at pos after the whole list is bound again, as after a scroll. */
    private static View rebound(RecyclerView r, int pos) {
        // Rebinding checks the quantity a row shows comes from the data, not only from what the
        // tapped view displayed.
        r.getAdapter().notifyDataSetChanged();
        return item(r, pos);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reading from the application shadow catches starts made through any context, not only
        // the activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JSONArray rows(String path) throws Exception {
        JSONObject answer = TestStore.call(path);
        // An answer with no "data" key counts as no rows, as for an emptied cart.
        return answer.has("data") ? answer.getJSONArray("data") : new JSONArray();
    }

    /** The stand-in's cart quantity of a product for the user (0: no row). */
    private int qty(String productId) throws Exception {
        // Scans the user's cart for the product and returns its quantity; a missing row counts as
        // 0.
        JSONArray cart = rows("cart?user_id=" + userId);
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getString("product_id").equals(productId)) {
                return cart.getJSONObject(i).getInt("quantity");
            }
        }
        return 0;
    }

    private void tapUntil(View row, int button, String productId, int quantity) {
        row.findViewById(button).performClick();
        // The lambda cannot throw checked exceptions, so a JSON failure is rethrown as
        // AssertionError.
        TestStore.waitFor(productId + " x" + quantity, () -> {
            try {
                return qty(productId) == quantity;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void dashboardListsCatalogueShowsBadgeAndDrawerReachesEveryScreen() throws Exception {
        // Stored before the dashboard is built, so the badge must show this saved count.
        new MmPreferenceManager(RuntimeEnvironment.getApplication()).setProduct_Count("3");
        ActDashboard dash = Robolectric.buildActivity(ActDashboard.class).setup().get();
        JSONArray cats = rows("categories"), brands = rows("topbrands");
        RecyclerView catList = list(dash, R.id.catRecycler), brandList = list(dash, R.id.brandRecycler);
        TestStore.waitFor("catalogue", () -> count(catList) == cats.length() && count(brandList) == brands.length());
        assertEquals("3", ((TextView) dash.findViewById(R.id.cart_count)).getText().toString());

        // Position 1 rather than 0 checks the extra comes from the tapped row, not the first one.
        item(catList, 1).findViewById(R.id.card).performClick();
        Intent cat = next();
        assertEquals(ActCatWise.class.getName(), cat.getComponent().getClassName());
        assertEquals(cats.getJSONObject(1).getString("category_id"), cat.getStringExtra("cat_id"));
        item(brandList, 1).findViewById(R.id.card).performClick();
        Intent brand = next();
        assertEquals(ActBrandView.class.getName(), brand.getComponent().getClassName());
        assertEquals(brands.getJSONObject(1).getString("brand_id"), brand.getStringExtra("brand_id"));

        Menu menu = ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_home, R.id.nav_cart, R.id.nav_orders, R.id.nav_account, R.id.nav_upload,
                R.id.nav_search, R.id.nav_logout};
        // Screens in the same order as ids; as asserted, nav_cart leads to ActMyOrders and
        // nav_orders to ActPlaceOrders, and the menu must hold exactly these seven items.
        Class<?>[] screens = {ActDashboard.class, ActMyOrders.class, ActPlaceOrders.class, ActMyAccount.class,
                ActUpload.class, SearchResultsActivity.class, ActSignIn.class};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            assertTrue(dash.onNavigationItemSelected(menu.findItem(ids[i])));
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // The final item, logout, must leave the stored session signed out.
        assertFalse(new MmPreferenceManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void dashboardCardOpensCollapseWhoseBackReturns() throws Exception {
        ActDashboard dash = Robolectric.buildActivity(ActDashboard.class).setup().get();
        item(list(dash, R.id.cardRecycler), 0).findViewById(R.id.card).performClick();
        // Builds the activity the dashboard started, so its back button can be tapped.
        Activity collapse = TestStore.followStarted(dash);
        assertTrue(collapse instanceof ActCollapse);
        collapse.findViewById(R.id.btnback).performClick();
        assertTrue(collapse.isFinishing());
    }

    @Test
    public void categoryShowsTypesOpensTypeAndOffersTryAgainOffline() throws Exception {
        JSONArray types = rows("categorytype?cat_id=2");
        ActivityController<ActCatWise> c = Robolectric.buildActivity(ActCatWise.class,
                new Intent(RuntimeEnvironment.getApplication(), ActCatWise.class).putExtra("cat_id", "2")).setup();
        ActCatWise a = c.get();
        RecyclerView grid = list(a, R.id.recyclerView);
        View panel = a.findViewById(R.id.lnet);
        TestStore.waitFor("types", () -> count(grid) == types.length());
        assertEquals(View.GONE, panel.getVisibility());
        item(grid, 1).findViewById(R.id.card).performClick();
        Intent type = next();
        assertEquals(ActCartView.class.getName(), type.getComponent().getClassName());
        assertEquals("2", type.getStringExtra("cat_id"));
        assertEquals(types.getJSONObject(1).getString("categoreis_type_id"), type.getStringExtra("catType_id"));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, a pause and resume must swap the grid for the lnet panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        c.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        // Tapping try-again while still offline keeps the panel up.
        a.findViewById(R.id.tryconnect).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Kept to prove the second try-again loads types again, giving the grid a new adapter
        // rather than reshowing the old one.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        a.findViewById(R.id.tryconnect).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        TestStore.waitFor("types again", () -> grid.getAdapter() != before && count(grid) == types.length());
    }

    private ActCartView juices() {
        // Category 2, type 4: the product list both cart tests work on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActCartView.class)
                .putExtra("cat_id", "2").putExtra("catType_id", "4");
        return Robolectric.buildActivity(ActCartView.class, intent).setup().get();
    }

    @Test
    public void categoryTypePlusMinusSetsCartQuantityAndZeroDeletesOnlyItsRow() throws Exception {
        JSONArray products = rows("products?cat_id=2&type=4");
        // Product 1 is put in the cart with quantity 2 first, so the test can show that changing
        // another row leaves it alone.
        TestStore.call("addcart", "product_id", "1", "quantity", "2", "user_id", userId);
        ActCartView a = juices();
        RecyclerView r = list(a, R.id.recyclerView);
        TestStore.waitFor("products", () -> count(r) == products.length());
        View row = item(r, 0);
        String id = products.getJSONObject(0).getString("product_id");
        assertEquals(products.getJSONObject(0).getString("product"),
                ((TextView) row.findViewById(R.id.item_name)).getText().toString());

        // The first tap must reach 1, so row 0 is not product 1, which already has 2.
        tapUntil(row, R.id.add_item, id, 1);
        tapUntil(row, R.id.add_item, id, 2);
        // With product 1 at 2 and row 0 at 2, the badge reads 2, the number of cart rows, while
        // the total sums quantities, 2 + 2 = 4.
        TestStore.waitFor("badge", () -> "2".equals(((TextView) a.findViewById(R.id.cart_count)).getText().toString()));
        TestStore.waitFor("both rows' quantities", () -> "Total Qty : 4".equals(text(a, R.id.total_qty)));
        row = rebound(r, 0);
        assertEquals("2", text(row, R.id.iteam_amount));
        tapUntil(row, R.id.remove_item, id, 1);
        // Reaching 0 must delete only this product's row: one row is left and product 1 keeps
        // quantity 2.
        tapUntil(row, R.id.remove_item, id, 0);
        assertEquals("0", ((TextView) row.findViewById(R.id.iteam_amount)).getText().toString());
        assertEquals(1, rows("cart?user_id=" + userId).length());
        assertEquals(2, qty("1"));
    }

    @Test
    public void plusStopsAtStockAndMinusAtZero() throws Exception {
        ActCartView a = juices();
        RecyclerView r = list(a, R.id.recyclerView);
        TestStore.waitFor("products", () -> count(r) > 0);
        // Row 1 of the same product list; its available_qty is the bound plus must stop at.
        JSONObject small = rows("products?cat_id=2&type=4").getJSONObject(1);
        String id = small.getString("product_id");
        int stock = small.getInt("available_qty");
        View row = item(r, 1);
        TextView shown = row.findViewById(R.id.iteam_amount);

        // Minus at zero leaves the shown quantity at 0.
        row.findViewById(R.id.remove_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", shown.getText().toString());
        // Each tap is awaited until the cart reaches q; with a stock of 3 the taps give 1, 2 and
        // 3.
        for (int q = 1; q <= stock; q++) {
            tapUntil(row, R.id.add_item, id, q);
        }
        // One tap past stock must keep the shown quantity, show the "Stocks Not Available" toast
        // and leave the cart at stock.
        row.findViewById(R.id.add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(stock), shown.getText().toString());
        assertEquals("Stocks Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(stock, qty(id));
    }

    @Test
    public void brandListsItsProductsAndPlusMinusSetsCart() throws Exception {
        JSONArray products = rows("brandproducts?brand_id=2");
        ActBrandView a = Robolectric.buildActivity(ActBrandView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActBrandView.class).putExtra("brand_id", "2")).setup().get();
        RecyclerView r = list(a, R.id.recyclerView);
        TestStore.waitFor("products", () -> count(r) == products.length());
        View row = item(r, 0);
        String id = products.getJSONObject(0).getString("product_id");
        // Brand products are named by "product_name", while category products above use "product".
        assertEquals(products.getJSONObject(0).getString("product_name"),
                ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        tapUntil(row, R.id.add_item, id, 1);
        tapUntil(row, R.id.add_item, id, 2);
        row = rebound(r, 0);
        assertEquals("2", text(row, R.id.iteam_amount));
        tapUntil(row, R.id.remove_item, id, 1);
        tapUntil(row, R.id.remove_item, id, 0);
        // Emptying the only row leaves a cart answer with no "data" key, and the screen must show
        // a zero total, an empty badge and a stored count of "0".
        assertFalse(TestStore.call("cart?user_id=" + userId).has("data"));
        TestStore.waitFor("emptied cart shown", () -> "Total Qty : 0".equals(text(a, R.id.total_qty)));
        assertEquals("", text(a, R.id.cart_count));
        assertEquals("0", new MmPreferenceManager(RuntimeEnvironment.getApplication()).getProduct_Count());
    }
}
