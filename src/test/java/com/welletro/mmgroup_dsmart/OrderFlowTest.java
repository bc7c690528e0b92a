/*
 * Runs the cart, delivery options, checkout, my orders and invoice screens under Robolectric
 * against the local test store. Each test starts with a freshly registered user who has a served
 * shop. Carts and orders are seeded over HTTP with TestStore.call, and results are checked both on
 * screen and by asking the store again. The helpers wait on the main looper for Volley answers and
 * lay RecyclerViews out so rows exist. They also start the activity a screen launched, as Android
 * would.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welletro.mmgroup_dsmart.activities.ActCheckOut;
import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.activities.ActMyOrders;
import com.welletro.mmgroup_dsmart.activities.ActMyOrders1;
import com.welletro.mmgroup_dsmart.activities.ActOrderSuccess;
import com.welletro.mmgroup_dsmart.activities.ActPlaceOrders;
import com.welletro.mmgroup_dsmart.activities.ActPlaceOrdersInvoice;
import com.welletro.mmgroup_dsmart.activities.ActPlaceTime;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Cart, delivery options, checkout, my orders and invoices, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * The user created in setUp; every store call that needs a user_id uses it.
     */
    private String id;

    @Before
    public void setUp() throws Exception {
        // Called before signing in, so the store URL property is set and the previous test's
        // queued requests are cancelled before any store call.
        TestStore.base();
        id = TestStore.signedInShopUser();
    }

    /**
     * Arguments are (product id, quantity) pairs, and each pair is one addcart POST. An odd count
     * throws ArrayIndexOutOfBoundsException on the last id.
     */
    private void cart(String... productAndQty) throws Exception {
        for (int i = 0; i < productAndQty.length; i += 2) {
            TestStore.call("addcart", "product_id", productAndQty[i], "quantity", productAndQty[i + 1], "user_id", id);
        }
    }

    /**
     * optJSONArray gives null when "data" is missing or not an array; the tests read that null as
     * an emptied cart.
     */
    private JSONArray cartRows() throws Exception {
        return TestStore.call("cart?user_id=" + id).optJSONArray("data");
    }

    private static String text(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    /**
     * Strips the rupee sign and spaces before parsing, so "₹ 460" gives 460.0. Any other text in
     * the view makes parseFloat throw.
     */
    private static float money(Activity a, int viewId) {
        return Float.parseFloat(text(a, viewId).replace("₹", "").trim());
    }

    /** The row at a position once the list has it, laid out. */
    private static View row(Activity a, int position, int count) {
        // Waits until the adapter holds exactly count items, then measures and lays out at 1080 by
        // 1920. Without layout the layout manager has no row views and findViewByPosition returns
        // null.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestStore.waitFor("list of " + count, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static Intent started(Activity a) {
        // Peeks so waiting does not consume the intent. getNextStartedActivity then consumes it,
        // so a later call sees only newer starts.
        TestStore.waitFor("a started activity", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String delivery() {
        // The delivery charge the cart screen stores in preferences.
        return new MmPreferenceManager(RuntimeEnvironment.getApplication()).getDelivery();
    }

    private static void click(View v) {
        // idle runs what the click posted, but not network answers still in flight; those need
        // waitFor.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartListsRowsTotalsAndEditsTheStoreCart() throws Exception {
        cart("1", "1", "2", "1"); // 320 + 140
        // The badge counts rows, not units: the checkout test's two rows holding 2 + 1 units also
        // show "2".
        ActMyOrders a = Robolectric.buildActivity(ActMyOrders.class).setup().get();
        TestStore.waitFor("badge", () -> text(a, R.id.cart_count).equals("2"));
        assertEquals("Ponni Rice 5 kg", ((TextView) row(a, 0, 2).findViewById(R.id.item_name)).getText().toString());
        // 460 is at or below 500, so the stored delivery charge is "0".
        assertEquals(460f, money(a, R.id.checkout_amount), 0);
        assertEquals("0", delivery());

        // Plus on the first row raises it to 2 units: 2 × 320 + 140 = 780, above 500, so delivery
        // becomes "40".
        click(row(a, 0, 2).findViewById(R.id.add_item));
        TestStore.waitFor("780 shown", () -> text(a, R.id.checkout_amount).endsWith(" 780"));
        assertEquals("2", cartRows().getJSONObject(0).getString("quantity"));
        assertEquals("40", delivery());

        click(a.findViewById(R.id.checkout));
        assertEquals(ActPlaceTime.class.getName(), started(a).getComponent().getClassName());

        // started consumed the ActPlaceTime intent. Minus brings the first row back to 1 unit, 320
        // + 140 = 460.
        click(row(a, 0, 2).findViewById(R.id.remove_item));
        TestStore.waitFor("460 shown", () -> text(a, R.id.checkout_amount).endsWith(" 460"));
        assertEquals("1", cartRows().getJSONObject(0).getString("quantity"));

        // Deleting the 140 row leaves one row and a total of 320.
        click(row(a, 1, 2).findViewById(R.id.deleteImage));
        TestStore.waitFor("320 shown", () -> text(a, R.id.checkout_amount).endsWith(" 320"));
        assertEquals(1, cartRows().length());

        // The list now has one row. Deleting it shows the empty state, the store returns no data
        // array and the badge is cleared to an empty string.
        click(row(a, 0, 1).findViewById(R.id.deleteImage));
        TestStore.waitFor("empty cart", () -> a.findViewById(R.id.emptycart).getVisibility() == View.VISIBLE);
        assertEquals(null, cartRows());
        assertEquals("", text(a, R.id.cart_count));
    }

    /** The older cart screen: rows show their quantity; minus to 0 empties the store cart and shows the empty state. */
    @Test
    public void olderCartScreenShowsQuantitiesAndMinusToZeroEmptiesTheCart() throws Exception {
        // A single row at quantity 1, so one minus takes it to zero.
        cart("2", "1");
        ActMyOrders1 a = Robolectric.buildActivity(ActMyOrders1.class).setup().get();
        View line = row(a, 0, 1);
        assertEquals("1", ((TextView) line.findViewById(R.id.iteam_amount)).getText().toString());
        click(line.findViewById(R.id.remove_item));
        TestStore.waitFor("empty cart", () -> a.findViewById(R.id.emptycart).getVisibility() == View.VISIBLE);
        assertEquals(null, cartRows());
    }

    @Test
    public void deliveryOptionsPickDateAndSlotThenCheckout() {
        ActPlaceTime a = Robolectric.buildActivity(ActPlaceTime.class).setup().get();
        click(a.findViewById(R.id.tvFromDate));
        // The picker is a fragment tagged "DatePickerDialog" on the framework fragment manager.
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        assertNotNull(picker);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Selects tomorrow through the picker's own method, then presses OK as a user would; the
        // field must show dd-MM-yyyy.
        picker.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        String date = new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime());
        assertEquals(date, text(a, R.id.tvFromDate));

        // The 2 to 4 slot must arrive at checkout as "2 PM to 4 PM", together with the picked date
        // in datevalue.
        click(a.findViewById(R.id.slot_2_4));
        click(a.findViewById(R.id.checkout));
        Intent next = started(a);
        assertEquals(ActCheckOut.class.getName(), next.getComponent().getClassName());
        assertEquals(date, next.getStringExtra("datevalue"));
        assertEquals("2 PM to 4 PM", next.getStringExtra("timevalue"));
    }

    @Test
    public void checkoutFromCartPlacesOrderThenContinueShopping() throws Exception {
        cart("1", "2", "2", "1"); // 640 + 140 = 780 (MRP 720 + 160): delivery 40
        // Goes through the real screen chain, following each started intent, so ActCheckOut
        // receives whatever extras the earlier screens pass. ActPlaceTime's checkout is pressed
        // without choosing a date or slot.
        ActMyOrders orders = Robolectric.buildActivity(ActMyOrders.class).setup().get();
        TestStore.waitFor("cart loaded", () -> text(orders, R.id.cart_count).equals("2"));
        click(orders.findViewById(R.id.checkout));
        Activity time = TestStore.followStarted(orders);
        click(time.findViewById(R.id.checkout));
        Activity a = TestStore.followStarted(time);
        assertEquals(ActCheckOut.class, a.getClass());

        // Address and mobile come from the shop details and sign-up registered in setUp.
        assertEquals("12 Main Rd", text(a, R.id.textAddress));
        assertEquals("9876543210", text(a, R.id.textMobile));
        // Items counts units, not rows: 2 + 1 = 3.
        assertEquals("3", text(a, R.id.totItems));
        assertEquals(40f, money(a, R.id.delivery), 0);
        // Order total 780 + 40 = 820; saving is the MRP sum 880 minus the price sum 780, which is
        // 100.
        assertEquals(820f, money(a, R.id.orderTotal), 0);
        assertEquals(100f, money(a, R.id.savedMrp), 0);

        // No looper idle after this click, so the dialog is checked before the answer is handled.
        a.findViewById(R.id.checkout).performClick();
        Dialog wait = ShadowDialog.getLatestDialog(); // up until the answer, so that no second tap orders again
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        TestStore.waitFor("order placed", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(wait.isShowing());
        Activity success = TestStore.followStarted(a);
        assertEquals(ActOrderSuccess.class, success.getClass());
        // Placing the order empties the store cart. The one invoice's grand_total is the 780 price
        // sum, without delivery.
        assertEquals(null, cartRows());
        JSONArray invoices = TestStore.call("orders?user_id=" + id).getJSONArray("data");
        assertEquals(1, invoices.length());
        assertEquals("780", invoices.getJSONObject(0).getString("grand_total"));

        click(a.findViewById(R.id.checkout)); // the cart is empty now: the refusal is told and nothing opens
        TestStore.waitFor("refusal told", () -> "Cart is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The success screen's browse button opens the dashboard.
        click(success.findViewById(R.id.browse_product));
        assertEquals(ActDashboard.class.getName(), started(success).getComponent().getClassName());
    }

    @Test
    public void myOrdersListsInvoicesAndOpensOneWithItsItems() throws Exception {
        // Two orders: products 1 and 10 first, then product 2 alone. The invoice at index 1
        // therefore holds only Toor Dal.
        cart("1", "1", "10", "1");
        TestStore.call("placeorder", "user_id", id);
        cart("2", "1");
        TestStore.call("placeorder", "user_id", id);
        String second = TestStore.call("orders?user_id=" + id).getJSONArray("data").getJSONObject(1).getString("invoice_no");

        ActPlaceOrders a = Robolectric.buildActivity(ActPlaceOrders.class).setup().get();
        // Row 1 of two invoice rows; its label is the invoice number prefixed with "Inv No : ".
        View invoiceRow = row(a, 1, 2);
        assertEquals("Inv No : " + second, ((TextView) invoiceRow.findViewById(R.id.invoice_name)).getText().toString());
        click(invoiceRow);
        // Peeked rather than taken, so followStarted can still start it.
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(second, next.getStringExtra("inv_no"));

        Activity invoice = TestStore.followStarted(a);
        assertEquals(ActPlaceOrdersInvoice.class, invoice.getClass());
        assertEquals("Toor Dal 1 kg", ((TextView) row(invoice, 0, 1).findViewById(R.id.item_name)).getText().toString());
        // The opened invoice lists its single item, and ttamt shows 140, that item's price.
        assertEquals(140f, money(invoice, R.id.ttamt), 0);
    }

    /** At or below deliv_amount (500) no charge; above it, above_500 (40). */
    @Test
    public void deliveryChargeRule() throws Exception {
        String[][] cases = {{"1", "1", "6", "1"}, {"10", "1"}}; // 320 + 180 = 500, then + 45 = 545
        String[] expected = {"0", "40"};
        for (int i = 0; i < cases.length; i++) {
            // Carts accumulate across iterations. The second case adds product 10 to the first
            // case's rows, which gives 545.
            cart(cases[i]);
            // "?" is a marker the screen must overwrite. Without it, the previous iteration's
            // value would satisfy the wait at once.
            new MmPreferenceManager(RuntimeEnvironment.getApplication()).setDelivery("?");
            // A new cart screen each time, which works out the delivery charge once the cart
            // loads.
            Robolectric.buildActivity(ActMyOrders.class).setup();
            TestStore.waitFor("delivery worked out", () -> !delivery().equals("?"));
            assertEquals("case " + i, expected[i], delivery());
        }
    }

    /** Saving = MRP totals - price totals, items = quantities, order total = prices + the invoice's delivery. */
    @Test
    public void invoiceTotals() throws Exception {
        cart("1", "2", "10", "3"); // prices 640 + 135 = 775, MRP 720 + 150 = 870
        // Each order is placed with its own delivery_charge, and the invoice screen must show that
        // stored value.
        TestStore.call("placeorder", "user_id", id, "delivery_charge", "40");
        cart("6", "1"); // 180, MRP 180
        TestStore.call("placeorder", "user_id", id, "delivery_charge", "0");
        JSONArray invoices = TestStore.call("orders?user_id=" + id).getJSONArray("data");
        // Columns are saving, price total, items, delivery and order total. First invoice: 870 −
        // 775 = 95, 2 + 3 = 5 units, 775 + 40 = 815. Second invoice: 0, 180, 1, 0, 180.
        float[][] expected = {{95, 775, 5, 40, 815}, {0, 180, 1, 0, 180}};
        for (int i = 0; i < 2; i++) {
            // Opens the invoice directly with the inv_no extra, the same extra ActPlaceOrders
            // passes.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPlaceOrdersInvoice.class)
                    .putExtra("inv_no", invoices.getJSONObject(i).getString("invoice_no"));
            Activity a = Robolectric.buildActivity(ActPlaceOrdersInvoice.class, intent).setup().get();
            // Only ttamt is waited on; the other totals are read right after, so they must be
            // filled in the same pass.
            TestStore.waitFor("invoice totals", () -> !text(a, R.id.ttamt).isEmpty());
            float[] e = expected[i];
            assertEquals(e[0], money(a, R.id.grand_amt), 0);
            assertEquals(e[1], money(a, R.id.total_amt), 0);
            // money is used for the item count too, since that view holds a plain number.
            assertEquals(e[2], money(a, R.id.totitems), 0);
            assertEquals(e[3], money(a, R.id.delivery), 0);
            assertEquals(e[4], money(a, R.id.ttamt), 0);
        }
    }
}
