// Stand-in of the school's server for local runs and tests: fees (invoices, payments, receipts) and
// the payment gateway's pages, a billing service that can't be had here: it never takes a payment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for fees:
 * {@code /parent/invoice.php} "invoice_list", "invoice_view", "payment_history", "recepit_view";
 * {@code /services/ccpayment/student_payment.php} (SavePaymentData: the order) and the gateway's
 * pages GetRSA.php (an RSA key per order), transaction.php (takes the order encrypted with it) and
 * ccavResponseHandler.php (the order's status). The gateway stand-in never takes a payment: a
 * well-formed order ends "Aborted", a bad one "Failure". Tables: invoices, payments
 * (seed-fees.json), payment_orders (written here), students.
 */
final class FeeCalls {
    private FeeCalls() {
    }

    static void register(SchoolServer s) {
        s.legacy("invoice.php", "invoice_list", FeeCalls::invoiceList);
        s.legacy("invoice.php", "invoice_view", FeeCalls::invoiceView);
        s.legacy("invoice.php", "payment_history", FeeCalls::paymentHistory);
        s.legacy("invoice.php", "recepit_view", FeeCalls::receiptView);
        s.payment("student_payment.php", FeeCalls::savePayment);
        s.payment("GetRSA.php", FeeCalls::rsaKey);
        s.payment("transaction.php", FeeCalls::transaction);
        s.payment("ccavResponseHandler.php", FeeCalls::orderStatus);
    }

    /** An invoice as the list shows it: paid = the sum of its payments, balance = amount - paid. */
    static JsonObject invoice(Store store, Map<String, String> inv) {
        long paid = 0;
        for (Map<String, String> p : store.filter("payments", "invoiceID", inv.get("invoiceID"))) {
            paid += Long.parseLong(p.get("amount"));
        }
        long balance = Long.parseLong(inv.get("amount")) - paid;
        return Json.obj("status", "true", "invoiceId", inv.get("invoiceID"),
                "invoice_date", inv.get("invoice_date"), "due_date", inv.get("due_date"),
                "amount", inv.get("amount"), "paidamount", String.valueOf(paid),
                "balanceamount", String.valueOf(balance), "FeeGroup", inv.get("FeeGroup"),
                "payment_status", balance <= 0 ? "Paid" : paid == 0 ? "Not Paid" : "Partly Paid");
    }

    /** The child's invoices that have a balance, as the list shows them. */
    static List<JsonObject> unpaid(Store store, String studentID) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> inv : store.filter("invoices", "studentID", studentID)) {
            JsonObject o = invoice(store, inv);
            if (Long.parseLong(o.get("balanceamount").getAsString()) > 0) {
                out.add(o);
            }
        }
        return out;
    }

    /** Body studentID: the child's invoices. */
    static JsonArray invoiceList(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> inv : r.store().filter("invoices", "studentID", r.get("studentID"))) {
            out.add(invoice(r.store(), inv));
        }
        return out;
    }

    /** Body invoiceID: [{status, invoice: HTML page of the invoice}]. */
    static JsonArray invoiceView(Request r) {
        Map<String, String> inv = r.store().find("invoices", "invoiceID", r.get("invoiceID"));
        if (inv == null) {
            return Json.one(Json.obj("status", "false", "invoice", page("No such invoice")));
        }
        JsonObject o = invoice(r.store(), inv);
        String html = page("Invoice " + inv.get("invoiceID"), "Student", student(r.store(), inv.get("studentID")),
                "Fee", inv.get("FeeGroup"), "Invoice date", inv.get("invoice_date"), "Due date", inv.get("due_date"),
                "Amount", inv.get("amount"), "Paid", o.get("paidamount").getAsString(),
                "Balance", o.get("balanceamount").getAsString(), "Status", o.get("payment_status").getAsString());
        return Json.one(Json.obj("status", "true", "invoice", html));
    }

    /** Body studentID: the child's payments, each with its invoice's fee group. */
    static JsonArray paymentHistory(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> p : r.store().filter("payments", "studentID", r.get("studentID"))) {
            JsonObject o = Json.pick(p, "paymentID", "invoiceID", "payment_date", "amount", "payment_mode");
            o.addProperty("status", "true");
            o.addProperty("FeeGroup", r.store().find("invoices", "invoiceID", p.get("invoiceID")).get("FeeGroup"));
            out.add(o);
        }
        return out;
    }

    /** Body invoiceID, paymentID: [{status, invoice: HTML page of the receipt}]. */
    static JsonArray receiptView(Request r) {
        Map<String, String> p = r.store().find("payments", "paymentID", r.get("paymentID"), "invoiceID", r.get("invoiceID"));
        if (p == null) {
            return Json.one(Json.obj("status", "false", "invoice", page("No such receipt")));
        }
        JsonObject inv = invoice(r.store(), r.store().find("invoices", "invoiceID", p.get("invoiceID")));
        String html = page("Receipt " + p.get("paymentID"), "Student", student(r.store(), p.get("studentID")),
                "Date", p.get("payment_date"), "Amount paid", p.get("amount"), "Mode", p.get("payment_mode"),
                "Invoice", p.get("invoiceID") + " (" + inv.get("FeeGroup").getAsString() + ")",
                "Invoice amount", inv.get("amount").getAsString(), "Balance", inv.get("balanceamount").getAsString());
        return Json.one(Json.obj("status", "true", "invoice", html));
    }

    /** Body SavePaymentData studentID, order_id, amount, invoice_id: stores the order. */
    static JsonArray savePayment(Request r) {
        if (r.store().find("students", "studentID", r.get("studentID")) == null) {
            return Json.one(Json.obj("status", "false", "message", "No such student"));
        }
        if (!r.get("amount", "").matches("[1-9][0-9]*") || !r.has("order_id")) {
            return Json.one(Json.obj("status", "false", "message", "Order id and an amount are required"));
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_id", r.get("order_id"));
        order.put("studentID", r.get("studentID"));
        order.put("amount", r.get("amount"));
        order.put("invoice_id", r.get("invoice_id", "0"));
        order.put("order_status", "Initiated");
        r.store().insert("payment_orders", order);
        return Json.one(Json.obj("status", "true", "message", "Order saved"));
    }

    /** Form access_code, order_id: a new RSA public key for the order (Base64 X.509), as text. */
    static SchoolServer.Reply rsaKey(Request r) throws Exception {
        if (!r.has("access_code") || r.store().find("payment_orders", "order_id", r.get("order_id")) == null) {
            return SchoolServer.Reply.text(200, "text/plain", "!ERROR!Invalid order");
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair keys = gen.generateKeyPair();
        Map<String, String> changes = new HashMap<>();
        changes.put("rsa_private", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        r.store().update("payment_orders", "order_id", r.get("order_id"), changes);
        return SchoolServer.Reply.text(200, "text/plain", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    /**
     * Form order_id, enc_val (amount=..&currency=.. encrypted with the order's key), ...: the
     * payer can't pay here, so an order whose amount checks out ends "Aborted", any other
     * "Failure".
     */
    static SchoolServer.Reply transaction(Request r) {
        Map<String, String> order = r.store().find("payment_orders", "order_id", r.get("order_id"));
        if (order == null) {
            return SchoolServer.Reply.html(page("No such order"));
        }
        String status = "Failure";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(order.get("rsa_private")))));
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.get("enc_val"))), StandardCharsets.UTF_8);
            if (order.get("amount").equals(Request.parseForm(plain).get("amount"))) {
                status = "Aborted";
            }
        } catch (Exception e) {
            // no key, or enc_val not made with it: the order fails
        }
        Map<String, String> changes = new HashMap<>();
        changes.put("order_status", status);
        r.store().update("payment_orders", "order_id", order.get("order_id"), changes);
        return SchoolServer.Reply.html(page("Payment not completed", "Order", order.get("order_id")));
    }

    /** Form order_id: the merchant's page of the order's status (the app reads it). */
    static SchoolServer.Reply orderStatus(Request r) {
        Map<String, String> order = r.store().find("payment_orders", "order_id", r.get("order_id"));
        if (order == null) {
            return SchoolServer.Reply.html(page("Order " + r.get("order_id", ""), "Order status", "Failure"));
        }
        return SchoolServer.Reply.html(page("Order " + order.get("order_id"), "Order status", order.get("order_status"),
                "Amount", order.get("amount") + " INR"));
    }

    private static String student(Store store, String studentID) {
        Map<String, String> st = store.find("students", "studentID", studentID);
        return st.get("student_name") + ", class " + st.get("class") + "-" + st.get("section");
    }

    /** A plain HTML page: a heading and a table of label, value rows. */
    static String page(String title, String... labelValues) {
        StringBuilder b = new StringBuilder("<html><body><h3>").append(title).append("</h3><table border=\"1\" cellpadding=\"6\">");
        for (int i = 0; i + 1 < labelValues.length; i += 2) {
            b.append("<tr><td>").append(labelValues[i]).append("</td><td>").append(labelValues[i + 1]).append("</td></tr>");
        }
        return b.append("</table></body></html>").toString();
    }
}
