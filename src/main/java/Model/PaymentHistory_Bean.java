/*
 * Carries one payment record as strings, each with a getter and a setter: payment id, invoice id,
 * fee group, date, amount and mode.
 */
package Model;

public class PaymentHistory_Bean {

    /**
     * No field is parsed or checked, so amount and date keep whatever text was set, and unset
     * fields read back as null.
     */
    private String PaymentID, InvoiceID, FeeGroup, PaymentDate, Amount, PaymentMode;

    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String paymentID) {
        PaymentID = paymentID;
    }

    public String getInvoiceID() {
        return InvoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        InvoiceID = invoiceID;
    }

    public String getFeeGroup() {
        return FeeGroup;
    }

    public void setFeeGroup(String feeGroup) {
        FeeGroup = feeGroup;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }
}
