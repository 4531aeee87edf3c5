/*
 * Carries one invoice's values as plain strings, each with a getter and a setter: its id, invoice
 * and due dates, total, balance and paid amounts, payment status and month.
 */
package Model;

public class InvoiceLsit_Bean {

    /**
     * Amounts and dates stay as the strings given; nothing here parses, checks or relates them, so
     * Amount, Paidamount and Balanceamount need not add up, and an unset field reads back as null.
     */
    private String InvoiceId, Invoice_date, Due_date, Amount, Balanceamount, Paidamount, PaymentStatus, PaymentMonth;

    public String getInvoiceId() {
        return InvoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        InvoiceId = invoiceId;
    }

    public String getInvoice_date() {
        return Invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        Invoice_date = invoice_date;
    }

    public String getDue_date() {
        return Due_date;
    }

    public void setDue_date(String due_date) {
        Due_date = due_date;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getBalanceamount() {
        return Balanceamount;
    }

    public void setBalanceamount(String balanceamount) {
        Balanceamount = balanceamount;
    }

    public String getPaidamount() {
        return Paidamount;
    }

    public void setPaidamount(String paidamount) {
        Paidamount = paidamount;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getPaymentMonth() {
        return PaymentMonth;
    }

    public void setPaymentMonth(String paymentMonth) {
        PaymentMonth = paymentMonth;
    }

}
