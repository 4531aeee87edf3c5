/*
 * Carries one pending fee as three strings, name, amount and date, each with a getter and a
 * setter; none is parsed or checked, and unset ones read back as null.
 */
package Model;

public class PendingFee_Bean {

    private String Name, Amount, Date;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

}
