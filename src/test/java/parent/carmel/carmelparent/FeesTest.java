/*
 * Robolectric tests of the fee screens for the logged-in parent "parent1". Most tests open
 * Payment_Activity from the home drawer or directly, pick a child in a spinner, and wait for that
 * child's total due. They then check the invoice list, the invoice page, the payment-gateway
 * outcome, the payment orders in the test server's store, the payment history, the receipt page
 * and its print job. QueuingPrintManager keeps the last print call in static fields for the
 * receipt test to read. The helpers need a fixed order: wait for the spinner's adapter and its
 * first pick before choosing a child, then wait for the expected total.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/** Fees: invoices and the total due per child, an invoice, paying (the gateway answers unpaid), receipts. */
@Config(shadows = FeesTest.QueuingPrintManager.class)
public class FeesTest extends AppTestSupport {

    /** Home, drawer "Invoice", then the given child in the invoice tab. */
    private Payment_Activity openInvoices(int child) {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        // The drawer's handler is called with the menu item, so the same code a tap would run
        // opens the invoice screen.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_invoice));
        Payment_Activity payment = follow(home, Payment_Activity.class);
        // Child 1 has 13000 due in two invoices; child 0 has 0 due.
        pick(payment, R.id.spinner_sectionhome1, child);
        return payment;
    }

    /** The invoice list, once the total due shown is the one expected (set with the list). */
    private static ListView invoices(Payment_Activity payment, String totalDue) {
        // Matching the exact text means a total left from the previously chosen child does not end
        // the wait.
        waitFor(() -> text(payment.getWindow().getDecorView(), R.id.txtTotalamount).equals(totalDue));
        return payment.findViewById(R.id.invoicelist);
    }

    /** Waits for the child picker and its first pick, then picks the child. */
    private static void pick(Payment_Activity payment, int spinnerId, int child) {
        // The short-circuit keeps the cast and getAdapter from running on a view that is not there
        // yet; the adapter is only set once the children are loaded.
        waitFor(() -> payment.findViewById(spinnerId) != null
                && ((Spinner) payment.findViewById(spinnerId)).getAdapter() != null);
        Spinner spinner = payment.findViewById(spinnerId);
        // The chosen child is set only after the spinner's own first pick, so that pick cannot
        // come later and undo it.
        waitFor(() -> spinner.getSelectedItemPosition() == 0);
        spinner.setSelection(child);
        // This condition is already true, so the call only lets waitFor's own processing run once
        // after the selection.
        waitFor(() -> true);
    }

    private static String text(View root, int id) {
        // This throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String page(WebView web) {
        // The page is read from Robolectric's record of the last loadDataWithBaseURL call, so only
        // content loaded that way is seen.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void invoicesOfTheChosenChildWithTotalDueOpenAnInvoice() {
        Payment_Activity payment = openInvoices(1);
        // The total of 13000 is row 0's balance of 10000 plus the 3000 of invoice 1004 in row 1.
        ListView list = invoices(payment, "13000");
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1004", text(row, R.id.st_invoiceid));
        assertEquals("Transport Fee", text(row, R.id.st_paidmonth));
        assertEquals("Not Paid", text(row, R.id.st_paidstatus));
        assertEquals("10000", text(list.getAdapter().getView(0, null, list), R.id.st_balancceamount));

        // The click goes to the row's detail layout rather than through the list's item click.
        row.findViewById(R.id.linearviewdetals).performClick();
        Invoice_Activity invoice = follow(payment, Invoice_Activity.class);
        String html = page(invoice.findViewById(R.id.webViewinvoice));
        assertTrue(html, html.contains("Invoice 1004") && html.contains("Kabir Sharma") && html.contains("3000"));
    }

    @Test
    public void payingSavesTheOrderAndTheGatewayLeavesTheInvoiceDue() {
        Payment_Activity payment = openInvoices(1);
        invoices(payment, "13000");
        ((EditText) payment.findViewById(R.id.editPayamount)).setText("3000");
        payment.findViewById(R.id.btn_payment).performClick();
        // The payment screen finishes once it has handed over to the gateway screen.
        waitFor(payment::isFinishing);
        PaymentViewActivity gateway = follow(payment, PaymentViewActivity.class);
        View screen = gateway.getWindow().getDecorView();
        // The status starts with "Please" until the gateway's answer replaces it.
        waitFor(() -> !text(screen, R.id.txt_paymentstatus).startsWith("Please"));
        assertEquals("Transaction Cancelled! The payment was not completed.", text(screen, R.id.txt_paymentstatus));
        assertTrue(page(gateway.findViewById(R.id.webViewpayment)).contains("Aborted"));
        // The saved order is found through the order_id extra the gateway screen received; it must
        // hold child 1's student id 102 and the typed amount.
        Map<String, String> order = server.store().find("payment_orders", "order_id", gateway.getIntent().getStringExtra("order_id"));
        assertEquals("102", order.get("studentID"));
        assertEquals("3000", order.get("amount"));

        gateway.findViewById(R.id.back_view).performClick();
        Payment_Activity again = follow(gateway, Payment_Activity.class);
        pick(again, R.id.spinner_sectionhome1, 1);
        // Two invoices and 13000 due after returning show that the aborted payment changed
        // nothing.
        assertEquals(2, invoices(again, "13000").getAdapter().getCount());
    }

    private static String gatewayStatus(String orderId, String amount) {
        // The gateway screen is started directly with the extras it needs, and both server URLs
        // point at the test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentViewActivity.class)
                .putExtra("access_code", "YOUR_ACCESS_CODE").putExtra("merchant_id", "YOUR_MERCHANT_ID")
                .putExtra("order_id", orderId).putExtra("currency", "INR").putExtra("amount", amount)
                .putExtra("redirect_url", server.baseUrl() + "/services/ccpayment/ccavResponseHandler.php")
                .putExtra("rsa_key_url", server.baseUrl() + "/services/ccpayment/GetRSA.php");
        View screen = start(PaymentViewActivity.class, intent).getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.txt_paymentstatus).startsWith("Please"));
        return text(screen, R.id.txt_paymentstatus);
    }

    @Test
    public void anOrderTheGatewayCannotMatchIsDeclinedAndAnUnsavedOneUnknown() {
        loginAs("parent1");
        Map<String, String> order = new HashMap<>();
        order.put("order_id", "42");
        order.put("studentID", "102");
        order.put("amount", "3000");
        server.store().insert("payment_orders", order);
        // Order 42 is stored with 3000, but the gateway is asked for 5000, so the order does not
        // match and the payment is declined.
        assertEquals("Transaction Declined! The payment was not completed.", gatewayStatus("42", "5000"));
        // Order 43 was never stored, so its status is unknown.
        assertEquals("Status Not Known!", gatewayStatus("43", "3000"));
    }

    @Test
    public void payingMoreThanIsDueIsRefused() {
        Payment_Activity payment = openInvoices(0);
        // Child 0 has nothing due, so the click is refused even though no amount was typed.
        invoices(payment, "0");
        payment.findViewById(R.id.btn_payment).performClick();
        assertEquals("Amount can not more than payable amount!", ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion read only the toast from the second click.
        ShadowToast.reset();
        pick(payment, R.id.spinner_sectionhome1, 1);
        invoices(payment, "13000");
        ((EditText) payment.findViewById(R.id.editPayamount)).setText("13001");
        payment.findViewById(R.id.btn_payment).performClick();
        assertEquals("Amount can not more than payable amount!", ShadowToast.getTextOfLatestToast());
        // The refused payment saved no order and started no gateway screen.
        assertTrue(server.store().rows("payment_orders").isEmpty());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void invoiceTabShowsEachFailedCallsErrorAndRefusesAnAmountThatIsNoNumber() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        start(Payment_Activity.class);
        // The first start, with the server down, must already show an error.
        errorShown();
        serverReachable();
        ShadowToast.reset();
        Payment_Activity payment = start(Payment_Activity.class);
        pick(payment, R.id.spinner_sectionhome1, 1);
        ListView list = invoices(payment, "13000");
        // Idling a second lets the list lay out its rows, so getChildCount counts views on screen
        // rather than adapter items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.getChildCount() > 0);
        serverUnreachable();
        // With the server down again, the payment call fails and its error must show.
        payment.findViewById(R.id.btn_payment).performClick();
        errorShown();
        ShadowToast.reset();
        ((Spinner) payment.findViewById(R.id.spinner_sectionhome1)).setSelection(0);
        // Choosing child 0 makes another call, which fails and shows its own error.
        errorShown();
        // the next frames show no row of the other child
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list must drop child 1's rows after the failed load rather than keep them.
        assertEquals(0, list.getChildCount());
        ((EditText) payment.findViewById(R.id.editPayamount)).setText("");
        // An empty amount is refused as not a number, not as more than the amount due.
        payment.findViewById(R.id.btn_payment).performClick();
        assertEquals("Please enter valid amount", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric has no print service (PrintManager.print returns null): this one queues the job. */
    @Implements(PrintManager.class)
    public static class QueuingPrintManager {
        /**
         * These fields are static, so the test reads them from the class after the receipt screen
         * prints; each print call overwrites them.
         */
        static String job;
        static PrintAttributes attributes;
        static PrintJobInfo info;

        /**
         * Robolectric injects the PrintManager being shadowed; it is handed to the PrintJob built
         * below.
         */
        @RealObject
        PrintManager real;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attrs) {
            job = name;
            attributes = attrs;
            info = new PrintJobInfo();
            info.setState(PrintJobInfo.STATE_QUEUED);
            // Reflection reaches PrintJob's constructor that takes a PrintJobInfo and a
            // PrintManager, which app code cannot call directly.
            return ReflectionHelpers.callConstructor(PrintJob.class,
                    ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, real));
        }

        @Implementation
        protected PrintJobInfo getPrintJobInfo(PrintJobId id) {
            // The same queued info is returned for any id, so the returned job reports
            // STATE_QUEUED.
            return info;
        }
    }

    @Test
    public void paymentHistoryOfTheChosenChildOpensAPrintableReceipt() {
        Payment_Activity payment = openInvoices(0);
        // head2 switches to the history tab, which has its own child spinner, spinner_history.
        payment.findViewById(R.id.head2).performClick();
        pick(payment, R.id.spinner_history, 1);
        ListView list = payment.findViewById(R.id.paymenthistorylist);
        // Asha Sharma, picked first, has two payments
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Term 1 Fee (invoice 1003)", text(row, R.id.st_paymentfee));
        // One row combines the receipt number, the date, the amount and the payment mode.
        assertEquals("Receipt 5003, 14-04-2024, 5000 paid by Cash", text(row, R.id.st_paymentdetails));

        // The row at position 0 is clicked as a list item, with 0 as its id.
        list.performItemClick(row, 0, 0);
        Paymentrecipt_Activity receipt = follow(payment, Paymentrecipt_Activity.class);
        String html = page(receipt.findViewById(R.id.webViewmarksheet));
        assertTrue(html, html.contains("Receipt 5003") && html.contains("Kabir Sharma") && html.contains("10000"));
        receipt.findViewById(R.id.btn_print).performClick();
        // The job name the receipt screen gives to print must start with "Payment_details_", and
        // the page must be A5.
        assertTrue(QueuingPrintManager.job.startsWith("Payment_details_"));
        assertEquals(PrintAttributes.MediaSize.ISO_A5, QueuingPrintManager.attributes.getMediaSize());
    }

    @Test
    public void receiptThatCannotReachTheServerShowsTheError() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        // The receipt screen is started with no extras while the server is down.
        start(Paymentrecipt_Activity.class);
        errorShown();
    }
}
